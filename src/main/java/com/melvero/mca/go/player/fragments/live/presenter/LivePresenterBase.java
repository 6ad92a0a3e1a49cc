package com.melvero.mca.go.player.fragments.live.presenter;

import android.app.Activity;
import android.app.AlertDialog;

import com.melvero.mca.go.common.widgets.popover.model.TrackOption;
import com.melvero.mca.go.navigation.player.PlayerCloser;
import com.melvero.mca.go.player.fragments.live.LiveChannelList;
import com.melvero.mca.go.player.fragments.live.LiveFragment;
import com.melvero.mca.go.player.fragments.live.controller.PlayerController;
import com.melvero.mca.go.player.helpers.LiveChannelHelper;
import com.melvero.mca.go.player.helpers.MobileConnectionCallback;
import com.melvero.mca.go.player.helpers.PlayerDialogs;
import com.melvero.mca.go.player.state.live.PlaybackState;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.interfaces.Video;
import com.melvero.mca.gvpclient.model.type.EventType;
import com.melvero.mca.player.utils.NetworkUtils;

import java.util.List;

/**
 * What the two live presenters share: the fragment and its views, the playback state, the EPG
 * database and the analytics. LiveChannelPresenter's calls (LivePresenter) reach each presenter
 * under the names it overrides.
 */
public abstract class LivePresenterBase implements LivePresenter {

	public final LiveFragment fragment;
	protected final PlaybackState ticker;
	protected final ChannelDatabase epgDatabase;
	protected final PlayerController analytics;
	protected final LiveChannelList channelList;

	private AlertDialog networkDialog;

	protected LivePresenterBase(LiveFragment fragment, PlaybackState state, ChannelDatabase epgDatabase,
			PlayerController analytics) {
		this.fragment = fragment;
		this.ticker = state;
		this.epgDatabase = epgDatabase;
		this.analytics = analytics;
		this.channelList = fragment.channelList;
	}

	// LivePresenter, as LiveChannelPresenter calls it

	@Override
	public void setPlaybackState(PlaybackState state) {
		setVideoSource(state);
		onAttachPlayer(state);
	}

	@Override
	public void refreshChannel(long channelId) {
		updateSchedule(channelId);
	}

	@Override
	public void selectChannel(long channelId) {
		init(channelId);
		updateView(channelId);
	}

	@Override
	public void seekTo(long epochSeconds) {
		updatePlaybackPosition(epochSeconds);
	}

	@Override
	public void updateProgress() {
		updatePlaybackControls();
	}

	@Override
	public void playLive() {
		switchToFabrix();
		goLive();
	}

	@Override
	public void onPlayerAreaClick() {
		showControls();
		hideControlsDelayed();
	}

	@Override
	public void onPlayClick() {
		togglePlayPause();
	}

	@Override
	public void onSystemUiVisibilityChange() {
		showControls();
	}

	@Override
	public void onUserGesture() {
		showControls();
	}

	@Override
	public void onSwipeEnd() {
		hideControlsDelayed();
	}

	@Override
	public void onVolumeClick() {
		toggleMute();
		adjustVolume();
	}

	@Override
	public void onStopClick() {
		stopPlayback();
	}

	/** Stops the playback and closes the player. */
	@Override
	public void onCloseClick() {
		stopPlayerSafely();
		stopCastPlayer();
		PlayerCloser.close();
	}

	@Override
	public boolean isPlaying() {
		return isPlayingFabrix() || isCasting();
	}

	// Overridden by the presenters, each under its own names

	public void release() {
	}

	public void stopPlayer() {
	}

	public void onPlaybackStateChanged(boolean restorePosition, long position) {
	}

	public void startPlayback(boolean restorePosition, long position) {
	}

	/** The Chromecast took the playback over: it shows as playing there. */
	public void onCastStarted() {
		applyVideoSource(ticker, true);
		updateCastState(true);
		hideLoading();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void init(long channelId) {
	}

	public void updateView(long channelId) {
	}

	public void updateSchedule(long channelId) {
	}

	public void updatePlaybackPosition(long epochSeconds) {
	}

	public void updatePlaybackControls() {
	}

	public void switchToFabrix() {
	}

	public void goLive() {
	}

	public boolean isMuted() {
		return false;
	}

	public boolean isAudioOnly() {
		return false;
	}

	public boolean supportsCast() {
		return false;
	}

	public void setVideoSource(PlaybackState state) {
	}

	public void onAttachPlayer(PlaybackState state) {
	}

	public void toggleMute() {
	}

	public void adjustVolume() {
	}

	public void stopPlayback() {
	}

	public void stopPlayerSafely() {
	}

	public void stopCastPlayer() {
	}

	public void togglePlayPause() {
		if (isPlaying()) {
			pause();
		} else {
			resume();
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	public boolean isPlayingFabrix() {
		return false;
	}

	public boolean isCasting() {
		return false;
	}

	public void playFromBeginning() {
	}

	/** Plays the programme from its beginning, or else from the live edge. */
	protected void playFrom(boolean beginning) {
		if (beginning && ticker.schedule != null) {
			updatePlaybackPosition(ticker.schedule.startTime);
		} else {
			goLive();
		}
	}

	public void refreshCast() {
	}

	public boolean isCastLive() {
		return false;
	}

	public void onCastDisconnected() {
	}

	// Helpers for the presenters

	public Activity getActivity() {
		return fragment != null ? fragment.getActivity() : null;
	}

	/** The channel the player shows: its id and, from the EPG database, the channel itself. */
	protected void setChannel(long channelId) {
		ticker.setChannelId(channelId);
		ticker.channel = epgDatabase.getChannel(channelId);
	}

	/** Shows the state's channel and programme, playing or not. */
	protected void applyVideoSource(PlaybackState state, boolean playing) {
		updateProgramInfo(state);
		setPlayingState(playing, false);
	}

	/** Moves the seek bar to the state's position in its programme. */
	protected void bindTimeline(PlaybackState state) {
		LiveChannelHelper.updateSeekBarPosition(state.getPosition(), state, fragment);
	}

	protected void updateProgramInfo(PlaybackState state) {
		if (fragment != null) {
			fragment.showProgramInfo(state.channel, state.schedule);
		}
	}

	protected void showLoading() {
		if (fragment != null) {
			fragment.showLoading(true);
		}
	}

	protected void hideLoading() {
		if (fragment != null) {
			fragment.showLoading(false);
		}
	}

	protected void setPlayingState(boolean playing, boolean remote) {
		if (fragment != null && fragment.playerControls != null) {
			fragment.playerControls.setPlaying(playing);
		}
	}

	protected void updateCastState(boolean casting) {
		if (fragment != null) {
			fragment.setCastMode(casting);
		}
	}

	/** Whether the player is away from the live edge (the go-live control shows). */
	protected void setLiveMode(boolean awayFromLive) {
		if (fragment != null) {
			fragment.setLiveButtonVisible(awayFromLive);
		}
	}

	protected void setSeekEnabled(boolean enabled) {
		if (fragment != null) {
			fragment.setSeekEnabled(enabled);
		}
	}

	/** Clears the retry offer and the error shown over the player. */
	protected void resetControls() {
		if (fragment != null) {
			fragment.showRetry(false);
		}
	}

	/** Shows the controls until hideControlsDelayed. */
	protected void showControls() {
		if (fragment != null) {
			fragment.showControls(true);
		}
	}

	/** Shows the controls, which hide again after a while. */
	protected void hideControlsDelayed() {
		if (fragment != null) {
			fragment.showControls(false);
		}
	}

	protected void showRetry(boolean show) {
		if (fragment != null) {
			fragment.showRetry(show);
		}
	}

	protected boolean hasConnection() {
		return NetworkUtils.isConnected(getActivity());
	}

	/** Warns that the player would use mobile data; accepting asks again for the playback. */
	protected void showNetworkDialog(final LivePresenterBase presenter) {
		networkDialog = PlayerDialogs.showMobileConnectionDialog(getActivity(), new MobileConnectionCallback() {
			@Override
			public void onAccept() {
				presenter.onPlaybackStateChanged(false, -1L);
			}

			@Override
			public void onReject() {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	protected boolean isNetworkDialogShown() {
		return networkDialog != null && networkDialog.isShowing();
	}

	protected void updateQualityOptions(List<Video> videos, int selectedIndex) {
		if (fragment != null) {
			fragment.setVideoList(videos, selectedIndex);
		}
	}

	protected void showSelectedQuality(String quality) {
		if (fragment != null) {
			fragment.showQualityChanged(quality);
		}
	}

	protected void updateAudioSubtitleOptions(String audio, List<TrackOption> audios, String subtitle,
			List<TrackOption> subtitles) {
		if (fragment != null) {
			fragment.setAudioSubtitleTracks(audio, audios, subtitle, subtitles);
		}
	}

	protected void trackPlayerEvent(EventType type) {
		analytics.track(type);
	}

	protected void showMessage(int messageId) {
		fragment.presenter.showMessage(messageId);
	}

	protected void updateChannelListView(boolean forceEpgRefresh) {
		fragment.presenter.updateChannelListView(forceEpgRefresh);
	}

	/** The playback could not start: the player shows the message. */
	void onPlayerError(int messageId) {
		if (fragment != null) {
			fragment.showError(messageId);
		}
	}
}
