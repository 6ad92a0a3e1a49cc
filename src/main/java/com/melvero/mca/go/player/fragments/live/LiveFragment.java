/*
 * Builds the live player's screen in code and creates LiveChannelPresenter once the view exists,
 * then ties the presenter's lifetime to the fragment's. onStart registers the presenter, its cast
 * and local controllers and the fragment on the default bus, and the minute-tick and EPG receivers
 * with the activity; onStop undoes each of these. Only the first onStart loads the channel list
 * from the database and plays the channel given in the arguments. The public view methods at the
 * end are what the presenters call to show their state.
 */
package com.melvero.mca.go.player.fragments.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvero.mca.go.common.widgets.popover.model.TrackOption;
import com.melvero.mca.go.player.events.playbackcontrol.OnClickPlayLiveButtonEvent;
import com.melvero.mca.go.player.fragments.BasePlayerFragment;
import com.melvero.mca.go.player.fragments.live.presenter.LiveChannelPresenter;
import com.melvero.mca.go.player.fragments.live.receivers.LivePlayerEpgBroadcastReceiver;
import com.melvero.mca.go.player.fragments.live.receivers.LivePlayerTimetickBroadcastReceiver;
import com.melvero.mca.go.player.helpers.LiveChannelHelper;
import com.melvero.mca.go.player.messaging.events.playback.LiveSeekableEvent;
import com.melvero.mca.go.player.ui.VoDPlayerView;
import com.melvero.mca.go.player.ui.modes.PlaybackLocation;
import com.melvero.mca.gvpclient.cache.EpgEvents;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.LiveChannel;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.interfaces.Video;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The live player: a channel playing on the device or on the Chromecast, with its programme, the
 * seek bar over the programme and the channel list. LiveChannelPresenter drives it; this fragment
 * registers it on the bus with the minute tick and the EPG refresh.
 */
public class LiveFragment extends BasePlayerFragment {

	/** Content type of a live channel loaded on the Chromecast. */
	public static final String CONTENT_TYPE = "application/dash+xml";

	/**
	 * Bundle keys that newInstance writes and that onViewCreated and onStart read; the arguments
	 * outlive the fields when the fragment is recreated.
	 */
	private static final String ARG_CHANNEL_ID = "channelId";
	private static final String ARG_TRACK_ID = "trackId";
	private static final String ARG_UX_REFERENCE = "uxReference";
	private static final String ARG_START_POSITION = "startPosition";

	/**
	 * The lifecycle methods here use its castController, localController, activeState and ticker
	 * directly.
	 */
	public LiveChannelPresenter presenter;
	public LiveChannelList channelList;

	private TextView programInfo;
	private ProgressBar loading;
	private Button liveButton;
	private Button retryButton;
	/**
	 * Limits the channel load and the first play to the first onStart; a later stop and start of
	 * the same instance only re-registers everything and restarts the ticker.
	 */
	private boolean started;
	/** Where the channel starts (epoch seconds), once its stream can seek; 0 when it is applied or none. */
	private long startPosition;

	/**
	 * Both receivers are registered in onStart and unregistered in onStop, so they receive only
	 * while the fragment is started.
	 */
	private final LivePlayerTimetickBroadcastReceiver timeTickReceiver = new LivePlayerTimetickBroadcastReceiver();
	private final LivePlayerEpgBroadcastReceiver epgReceiver = new LivePlayerEpgBroadcastReceiver();

	/**
	 * The player of channelId; startPosition (epoch seconds, 0 for the live edge) is where it
	 * starts; trackId and uxReference go with its analytics.
	 */
	public static LiveFragment newInstance(long channelId, String trackId, String uxReference, long startPosition) {
		LiveFragment fragment = new LiveFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_CHANNEL_ID, channelId);
		args.putString(ARG_TRACK_ID, trackId);
		args.putString(ARG_UX_REFERENCE, uxReference);
		args.putLong(ARG_START_POSITION, startPosition);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root stacks, in order, the player view filling the frame, a top row with the
		// programme info and two buttons, a centred progress bar, and the channel list along the
		// end edge; later children draw over earlier ones.
		FrameLayout root = new FrameLayout(inflater.getContext());
		VoDPlayerView playerView = new VoDPlayerView(inflater.getContext());
		root.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout top = new LinearLayout(inflater.getContext());
		programInfo = new TextView(inflater.getContext());
		programInfo.setTextColor(Color.WHITE);
		top.addView(programInfo);
		liveButton = liveButton(inflater, "En vivo");
		liveButton.setVisibility(View.GONE);
		top.addView(liveButton);
		retryButton = liveButton(inflater, "Reintentar");
		retryButton.setVisibility(View.GONE);
		top.addView(retryButton);
		root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		loading = new ProgressBar(inflater.getContext());
		loading.setVisibility(View.GONE);
		root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		channelList = new LiveChannelList(inflater.getContext());
		channelList.setBackgroundColor(0x99000000);
		root.addView(channelList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

		// setupPlayerView takes playerView as both controls and error view and attaches the
		// fragment to PlayerCloser; the view methods below rely on playerControls being set here.
		setupPlayerView(playerView, root);
		return root;
	}

	/** Back to the live edge (or, with no connection, again from it). */
	private Button liveButton(LayoutInflater inflater, String label) {
		Button button = new Button(inflater.getContext());
		button.setText(label);
		// The live and the retry buttons are both built here, so a click on either posts the same
		// OnClickPlayLiveButtonEvent.
		button.setOnClickListener(v -> EventBus.getDefault().post(new OnClickPlayLiveButtonEvent()));
		return button;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built here rather than in onStart, so it already exists when onStart registers it.
		presenter = new LiveChannelPresenter(getActivity(), this, getArguments().getString(ARG_TRACK_ID),
				getArguments().getString(ARG_UX_REFERENCE));
	}

	@Override
	public void onStart() {
		super.onStart();
		// EventBus throws if a subscriber is registered twice, so each of these four registrations
		// is paired with an unregister in onStop, done there in reverse order.
		EventBus.getDefault().register(presenter);
		EventBus.getDefault().register(presenter.castController);
		EventBus.getDefault().register(presenter.localController);
		EventBus.getDefault().register(this);
		getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		getActivity().registerReceiver(epgReceiver, new IntentFilter(EpgEvents.ACTION));
		presenter.castController.onStart();
		presenter.localController.onStart();
		if (!started) {
			started = true;
			long channelId = getArguments().getLong(ARG_CHANNEL_ID);
			// Read only on the first start; onLiveSeekable uses it once and then sets it to 0.
			startPosition = getArguments().getLong(ARG_START_POSITION);
			setChannels(LiveChannelHelper.loadLiveChannels(ChannelDatabase.open(getActivity()), false));
			presenter.changeChannel(channelId);
			presenter.activeState.play(channelId);
		}
		// The ticker runs only between onStart and onStop; onStop stops it first, before the
		// controllers and the subscribers go.
		presenter.ticker.start();
	}

	/** The channel's stream plays and can seek: a start position given goes back to it (start-over). */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLiveSeekable(LiveSeekableEvent event) {
		// The seek happens at most once per start position: resetting to 0 makes later
		// LiveSeekableEvents, such as those after a channel change, leave playback where it is. A
		// start position of 0, the live edge, never seeks.
		if (startPosition > 0) {
			presenter.activeState.seekTo(startPosition);
			startPosition = 0;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.castController.onResume();
		presenter.localController.onResume();
	}

	@Override
	public void onPause() {
		// The controllers pause before super.onPause, which runs onBeforePause and cancels the
		// pending hide of the controls.
		presenter.castController.onPause();
		presenter.localController.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		presenter.ticker.stop();
		presenter.castController.onStop();
		presenter.localController.onStop();
		getActivity().unregisterReceiver(timeTickReceiver);
		getActivity().unregisterReceiver(epgReceiver);
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().unregister(presenter.localController);
		EventBus.getDefault().unregister(presenter.castController);
		EventBus.getDefault().unregister(presenter);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// presenter is null when the view was never created, because it is only built in
		// onViewCreated.
		if (presenter != null) {
			presenter.castController.onDestroy();
			presenter.localController.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void handleBackPressed() {
		super.handleBackPressed();
		// After the base marks the player as closing and hides the controls, the active playback
		// state handles back as a stop click.
		presenter.activeState.onStopClick();
	}

	@Override
	public void release() {
		super.release();
		// The base release removes the overlay and restores the system bars; then the cast
		// controller's player is stopped before the controller itself is released.
		presenter.castController.stopPlayer();
		presenter.castController.release();
	}

	@Override
	public boolean isMuted() {
		// Always answers from the cast controller, with no check of where the channel plays.
		return presenter.castController.isMuted();
	}

	// What the presenters show

	public void setChannels(ArrayList<LiveChannel> channels) {
		channelList.setChannels(channels);
	}

	/** Position in the programme, in percent. */
	public void setProgress(int percent) {
		// The bar's maximum is fixed at 100, so the percent is used as is: setProgress(42) shows
		// 42 of 100.
		playerControls.updateProgress(100, percent);
	}

	public void setCastMode(boolean casting) {
		playerControls.setLocation(casting ? PlaybackLocation.REMOTE : PlaybackLocation.LOCAL);
	}

	public void showError(int messageId) {
		// The spinner is hidden first; showErrorMessage then hides the controls and shows the
		// resource's text in the error view.
		showLoading(false);
		showErrorMessage(getString(messageId));
	}

	/** The player starts over: no error, nothing playing. */
	public void resetPlayer() {
		// Only the error and the play state are reset; the programme info, the buttons and the
		// channel list keep what they showed.
		clearError();
		playerControls.setPlaying(false);
	}

	/** The view the player renders on. */
	public View getPlayerView() {
		return playerControls;
	}

	public void showProgramInfo(LiveChannel channel, LiveSchedule schedule) {
		programInfo.setText((channel != null ? channel.name : "") + (schedule != null ? " · " + schedule.name : ""));
	}

	public void showLoading(boolean show) {
		loading.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setLiveButtonVisible(boolean visible) {
		liveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setSeekEnabled(boolean enabled) {
		playerControls.setSeekEnabled(enabled);
	}

	public void showRetry(boolean show) {
		retryButton.setVisibility(show ? View.VISIBLE : View.GONE);
		// Hiding the retry button also clears the error shown with it, while showing it leaves the
		// error in place.
		if (!show) {
			clearError();
		}
	}

	@Override
	public void showControls(boolean remote) {
		// These overrides only widen the base class's protected methods to public, so code outside
		// the fragments package and its subclasses, such as the presenters, can call them.
		super.showControls(remote);
	}

	@Override
	public void setVideoList(List<? extends Video> videos, int selectedIndex) {
		super.setVideoList(videos, selectedIndex);
	}

	@Override
	public void selectVideo(int index, List<? extends Video> videos) {
		super.selectVideo(index, videos);
	}

	@Override
	public void showQualityChanged(String quality) {
		super.showQualityChanged(quality);
	}

	@Override
	public void updateVolumeState(boolean muted) {
		super.updateVolumeState(muted);
	}

	@Override
	public void setAudioSubtitleTracks(String audioLanguage, List<TrackOption> audios, String subtitleLanguage,
			List<TrackOption> subtitles) {
		super.setAudioSubtitleTracks(audioLanguage, audios, subtitleLanguage, subtitles);
	}
}
