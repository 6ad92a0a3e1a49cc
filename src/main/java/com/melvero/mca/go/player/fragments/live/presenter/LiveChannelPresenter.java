/*
 * Coordinates live channel playback for LiveFragment by holding one shared PlaybackState and two
 * controllers, and routes user and cast events to whichever controller is in activeState. Events
 * arrive through EventBus on the main thread, and most handlers just delegate to activeState when
 * it is set. Cast lifecycle events swap activeState between castController and localController and
 * restart the current channel on the new one. Channel list refreshes run in the background through
 * ChannelListLoader and ChannelListLoadCallback, with channelListUpdating preventing overlapping
 * loads.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.player.events.actions.PlayerActions;
import com.melvero.mca.go.player.events.EpgUpdateEvent;
import com.melvero.mca.go.player.events.PlaybackControlsProgressEvent;
import com.melvero.mca.go.player.events.SwipeEndEvent;
import com.melvero.mca.go.player.events.bus.SystemUiVisibilityChangeEvent;
import com.melvero.mca.go.player.events.TimeTickEvent;
import com.melvero.mca.go.player.events.cast.ApplicationDisconnectedEvent;
import com.melvero.mca.go.player.events.cast.status.OnCastIdleEvent;
import com.melvero.mca.go.player.bus.events.cast.CastWarningEvent;
import com.melvero.mca.go.player.events.cast.OnCastPlayingEvent;
import com.melvero.mca.go.player.events.cast.OnCastReadyEvent;
import com.melvero.mca.go.player.bus.events.playbackcontrol.ChannelSelectedEvent;
import com.melvero.mca.go.player.events.controls.CloseButtonClickEvent;
import com.melvero.mca.go.player.events.controls.PlayButtonClickEvent;
import com.melvero.mca.go.player.events.playbackcontrol.OnClickPlayLiveButtonEvent;
import com.melvero.mca.go.player.events.controls.PlayerClickEvent;
import com.melvero.mca.go.player.events.controls.StopButtonClickEvent;
import com.melvero.mca.go.player.events.controls.VolumeButtonClickEvent;
import com.melvero.mca.go.player.events.controls.SeekBarPositionEvent;
import com.melvero.mca.go.player.events.playbackcontrol.UserGestureEvent;
import com.melvero.mca.go.player.fragments.live.LiveFragment;
import com.melvero.mca.go.player.fragments.live.controller.PlayerController;
import com.melvero.mca.go.player.models.PlayerErrorCode;
import com.melvero.mca.go.player.state.live.PlaybackState;
import com.melvero.mca.go.playback.StartOverEnabledCallback;
import com.melvero.mca.go.playback.StartOverEnabledImpl;
import com.melvero.mca.go.playback.StartOverEnabledListener;
import com.melvero.mca.go.playback.StartOverErrorCallback;
import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.go.analytics.events.AnalyticsEventType;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.database.ProgramTable;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.type.EventType;

import ec.movistar.go.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.NoSubscriberEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChannelPresenter {

	protected static final String TAG = "f";

	public static final EventType retryEventType = AnalyticsEventType.BROWSE_RETRY_LIVE_PLAY;

	public final LiveFragment fragment;
	public final PlayerController playerController;
	/**
	 * Active when no cast connection is found at construction and again after a cast disconnect;
	 * its player listener is detached once cast playback starts.
	 */
	public final LivePlaybackPresenter castController;
	/**
	 * Active while casting; it also owns the castSession whose status message showMessage clears.
	 */
	public final ChromecastLivePresenter localController;

	/**
	 * Single playback state shared with playerController and both controllers; handlers read the
	 * channel, schedule and channel id from it.
	 */
	final PlaybackState playbackState;

	/**
	 * Receives delegated events; every use in this class checks it for null first.
	 */
	public LivePresenter activeState;
	
	/**
	 * Opened in the constructor and shared with the channel loader, both controllers and
	 * findScheduleAt callers.
	 */
	protected ChannelDatabase epgDatabase;

	public TimeTicker ticker;

	/**
	 * True while a background channel load runs; set by updateChannelListView and cleared only by
	 * ChannelListLoadCallback.
	 */
	boolean channelListUpdating;

	/**
	 * Builds the shared state first because playerController and both controllers take it, then
	 * picks the starting controller from the current cast connection. fragment must be assigned
	 * before isTablet reads its activity.
	 */
	public LiveChannelPresenter(Context context, LiveFragment liveFragment,
			String playerCCId, String playerMWId) {
		channelListUpdating = false;

		fragment = liveFragment;
		epgDatabase = ChannelDatabase.open(context);
		playbackState = new PlaybackState('\0');
		playerController = new PlayerController(context, playbackState,
				playerCCId, playerMWId);
		ticker = new TimeTicker();

		boolean isTablet = DeviceUtils
				.isTablet(fragment.getActivity());
		castController = new LivePlaybackPresenter(liveFragment, playbackState,
				playerController, ticker, epgDatabase, isTablet);
		localController = new ChromecastLivePresenter(liveFragment,
				playbackState, playerController, epgDatabase);

		if (localController.isCastConnected()) {
			switchToLocal();
		} else {
			switchToCast();
		}
	}

	private void switchToLocal() {
		activeState = localController;
	}

	private void switchToCast() {
		activeState = castController;
	}

	/**
	 * Records the channel as last viewed on the server once a session is available;
	 * SetLastViewedChannelCallback decides from configuration whether the request is actually
	 * sent.
	 */
	static void setLastViewedChannel(Context context, long channelId,
			PlayerController playerController) {

		SetLastViewedChannelCallback callback = new SetLastViewedChannelCallback(
				playerController, channelId);

		GvpClient.requestSession(context, callback);
	}

	/**
	 * Hands the given state to the active controller; it does nothing before a controller is
	 * chosen.
	 */
	void forwardPlaybackState(PlaybackState playbackState) {
		if (activeState != null) {
			activeState.setPlaybackState(playbackState);
		}
	}

	/**
	 * Starts a background channel load unless one is already in flight, in which case the call is
	 * dropped rather than queued. forceEpgRefresh reaches LiveChannelHelper as its refresh flag:
	 * time ticks and EPG updates pass true, while ChannelListCallback passes false.
	 */
	public void updateChannelListView(boolean forceEpgRefresh) {


		if (!channelListUpdating) {
			channelListUpdating = true;
			ChannelListLoader provider = new ChannelListLoader(this,
					forceEpgRefresh);
			ChannelListLoadCallback callback = new ChannelListLoadCallback(
					this);

			GvpClient.runInBackground(provider, callback);
		}
	}

	/**
	 * Shows the message as an error dialog on the fragment's activity and, when a cast session
	 * exists, clears its status message.
	 */
	void showMessage(int message) {

		DialogUtils.showDetailError(fragment.getActivity(), message);

		if (localController.castSession != null) {
			localController.castSession.setStatusMessage((String) null);
		}
	}

	/**
	 * On every time tick, refreshes the current channel on the active controller and requests a
	 * forced channel list reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTimeTickEvent(TimeTickEvent timeTickEvent) {
		if (activeState != null) {
			activeState.refreshChannel(playbackState.getChannelId());
		}

		updateChannelListView(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChannelSelectedEvent(ChannelSelectedEvent channelEvent) {

		LiveChannel channel = channelEvent.channel;

		// Ignores null channels and reselection of the channel already playing, so choosing the
		// current channel does not restart it.
		if (channel != null && channel.id != playbackState.getChannelId()) {
			if (epgDatabase != null) {
				epgDatabase.markChannelViewed(channel.id);
			}

			String msg = "[onChannelSelectedEvent] channel " + channel.name;

			// Tracks the stop for the old channel and drops its playback info before switching.
			playerController.track(AnalyticsEventType.PLAYER_STOP);
			playerController.playbackInfo = null;
			fragment.channelList.setSelectedChannel(channel.id);
			// The stored channel id is reset to 0 before selectChannel and play receive the new
			// id.
			playbackState.setChannelId(0L);
			changeChannel(channel.id);

			if (activeState != null) {
				activeState.play(channel.id);
			}
		}
	}

	public final void changeChannel(long channelId) {

		if (activeState != null) {
			activeState.selectChannel(channelId);
		}
	}

	/**
	 * EPG updates trigger a forced channel list reload, subject to the same in-flight guard.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEpgUpdateEvent(EpgUpdateEvent epgUpdateEvent) {
		updateChannelListView(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastWarningEvent(CastWarningEvent castWarningEvent) {
		showMessage(R.string.player_error_content_not_available_for_cc);
	}

	/**
	 * Cast playback started: detaches and drops the castController player, stops heartbeats and
	 * makes localController active.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastPlayingEvent(OnCastPlayingEvent onCastPlayingEvent) {
		if (castController.player != null) {
			castController.player.setListener(null);
			castController.player = null;
		}
		// Expects PlaybackHeartbeat.getInstance to have been called earlier, since
		// getExistingInstance returns the stored singleton as it is.
		PlaybackHeartbeat.getExistingInstance().stop();
		localController.onCastStarted();
		switchToLocal();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastReadyEvent(OnCastReadyEvent onCastReadyEvent) {
		// When castController reports onFabrix or an active time shift, casting waits for the
		// asynchronous start-over check, whose result arrives in CastReadyCallback.
		boolean playingByCc = castController.onFabrix
				|| castController.timeShiftActive();

		if (playingByCc) {
			// Casting this playback requires the advanced TV service to be enabled
			if (fragment != null && fragment.getActivity() != null) {
				StartOverEnabledImpl mAdvancedTvServiceDetector = new StartOverEnabledImpl(
						fragment.getActivity());
				LiveChannel liveChannel = playbackState.channel;
				StartOverEnabledListener listener = new CastReadyCallback(this);
				if (liveChannel != null) {
					mAdvancedTvServiceDetector.isStartOverEnabled(liveChannel,
							new StartOverEnabledCallback(
									mAdvancedTvServiceDetector, listener),
							new StartOverErrorCallback(
									mAdvancedTvServiceDetector, listener));
				} else {
					// Without a channel the check cannot run, so the listener's error path shows
					// the casting message directly.
					listener.onError();
				}
			} else {
				// With no activity to run the check against, the casting message is shown without
				// checking.
				showMessage(R.string.player_casting_on_fabrix);
			}
		} else {
			LiveChannel liveChannel = playbackState.channel;
			String str1 = "[onCastReadyEvent] liveChannel[" + liveChannel + "]";

			// Other playback is cast only when the channel passes isPlayback("306"); otherwise the
			// content-not-available message is shown.
			if (liveChannel != null && liveChannel.isPlayback("306")) {
				long currentPlaybackPosition = playbackState.getChannelId();
				localController.play(currentPlaybackPosition);
			} else {
				showMessage(R.string.player_error_content_not_available_for_cc);
			}
		}

	}

	/**
	 * Cast session ended: reports connectivity problems, then moves playback back to
	 * castController.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastDisconnectEvent(
			ApplicationDisconnectedEvent applicationDisconnectedEvent) {

		String str1 = "[onCastDisconnectEvent] " + applicationDisconnectedEvent;

		if (fragment != null) {
			Context activity = fragment.getActivity();
			ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService("connectivity");
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// Connectivity counts when the active network is connected or connecting. With no
			// network only the connection error shows; otherwise a nonzero disconnect reason shows
			// the short failure message.
			boolean hasConnectivity = networkInfo != null
					&& networkInfo.isConnectedOrConnecting();

			if (!hasConnectivity) {
				DialogUtils.showConnectionError(activity);
			} else if (applicationDisconnectedEvent != null
					&& applicationDisconnectedEvent.reason != 0) {
				DialogUtils.showDetailError(activity,
						R.string.ccl_failed_no_connection_short);
			}

		}

		// Acts only when a different controller was active, so a repeated disconnect event does
		// not restart playback.
		if (activeState != null && activeState != castController) {
			switchToCast();
			// castController receives the current state before the channel is selected and played
			// on it.
			forwardPlaybackState(playbackState);
			long channelId = playbackState.getChannelId();
			changeChannel(channelId);


			// A channel id of -1 is tracked as an invalid-channel player error and shown as a
			// playback error instead of being played.
			if (channelId == -1) {
				playerController.track(
						AnalyticsEventType.PLAYER_ERROR_ANDROID_SYSTEM,
						PlayerErrorCode.CHANNEL_ID_NOT_VALID.code, "ChannelId="
								+ channelId);
				fragment.showError(R.string.player_error_playback);
			} else if (activeState != null) {
				activeState.play(channelId);
			}
		}

	}

	/**
	 * Only idle reason 2 finishes cast playback; null events and other reasons are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCastIdleEvent(OnCastIdleEvent castIdleEvent) {
		if (castIdleEvent == null) {
			return;
		}
		
		if (castIdleEvent.idleReason == 2) {
			PlayerActions.finishCastPlayback();
		}
	}

	/**
	 * Converts a seek bar percentage into an absolute time within the current program and seeks
	 * there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSeekBarNewPositionEvent(
			SeekBarPositionEvent seekBarNewPositionEvent) {

		LiveSchedule epgProgram = playbackState.schedule;

		if (epgProgram != null) {
			long startTime = epgProgram.startTime;
			long endTime = epgProgram.endTime;
			long nowTime = System.currentTimeMillis() / 1000;
			int progress = seekBarNewPositionEvent.position;
			// For a program from 1000 to 4600 seconds with progress 50, this gives 1000 + 50 *
			// 3600 / 100 = 2800. The multiplication is done in long before the division, so 0 maps
			// to the start and 100 to the end.
			long positionSeconds = startTime + (progress * (endTime - startTime))
					/ 100;

			if (activeState != null) {
				activeState.seekTo(positionSeconds);
			}

			// Each seek is tracked as a restart of the current program.
			Analytics.trackLive(fragment.getContext(), playbackState.channel,
					epgProgram, AnalyticsEventType.PLAYER_RESTART, -1,
					AnalyticsContentType.UNKNOWN);
		}

		// Cast mode is refreshed on every seek event, even when no program is known.
		if (activeState != null) {
			fragment.setCastMode(activeState instanceof ChromecastLivePresenter);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updatePlaybackControlsProgressEvent(
			PlaybackControlsProgressEvent event) {
		if (activeState != null) {
			activeState.updateProgress();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickPlayLiveButtonEvent(
			OnClickPlayLiveButtonEvent liveButtonEvent) {
		if (activeState != null) {
			activeState.playLive();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickPlayerAreaEvent(PlayerClickEvent playerAreaEvent) {
		if (activeState != null) {
			activeState.onPlayerAreaClick();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickPlayButtonEvent(PlayButtonClickEvent playButtonEvent) {
		if (activeState != null) {
			activeState.onPlayClick();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSystemUiVisibilityChangeEvent(
			SystemUiVisibilityChangeEvent systemUiVisibilityChangeEvent) {
		if (activeState != null) {
			activeState.onSystemUiVisibilityChange();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserGestureEvent(UserGestureEvent userGestureEvent) {
		if (activeState != null) {
			activeState.onUserGesture();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSwipeEndEvent(SwipeEndEvent swipeEndEvent) {
		if (activeState != null) {
			activeState.onSwipeEnd();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickVolumeButtonEvent(
			VolumeButtonClickEvent volumeButtonEvent) {
		if (activeState != null) {
			activeState.onVolumeClick();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickStopButtonEvent(StopButtonClickEvent stopButtonEvent) {
		if (activeState != null) {
			activeState.onStopClick();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickCloseButtonEvent(
			CloseButtonClickEvent closeButtonEvent) {
		if (activeState != null) {
			activeState.onCloseClick();
		}
	}

	/**
	 * Collects registration details for an event that reached no subscriber; the strings are built
	 * locally and no state changes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void noSubscriber(NoSubscriberEvent deadEvent) {
		String msg = "Original event " + deadEvent.originalEvent;
		String msg2 = "Registered to original event? "
				+ EventBus.getDefault().hasSubscriberForEvent(deadEvent.originalEvent.getClass());
		String str3 = "Registered? " + this + " "
				+ EventBus.getDefault().isRegistered(this);
		String str4 = "Registered? " + castController + " "
				+ EventBus.getDefault().isRegistered(castController);
		String str5 = "Registered? " + localController + " "
				+ EventBus.getDefault().isRegistered(localController);
	}

	/**
	 * Reports false when no controller is active.
	 */
	public final boolean isPlaying() {
		return activeState != null && activeState.isPlaying();
	}

	/**
	 * Finds the program matching the selection that ProgramTable.buildChannelSelection builds from
	 * channelId and time. Rows are ordered by start time descending, so the latest-starting match
	 * wins. Returns null when the cursor is null or no row matches; a non-null cursor is closed
	 * after reading.
	 */
	static LiveSchedule findScheduleAt(long channelId, long time,
			ChannelDatabase epgDatabase) {
		String where = ProgramTable.buildChannelSelection(channelId, time);
		Cursor cursor = epgDatabase.query(ChannelDatabase.PROGRAMS, null,
				where, null, "program_start_time DESC ");
		LiveSchedule schedule = null;

		if (cursor != null) {
			List<LiveSchedule> list = ChannelDatabase
					.readSchedules(cursor, false);
			if (list.size() > 0) {
				schedule = list.get(0);
			}

			cursor.close();
		}

		return schedule;
	}
}
