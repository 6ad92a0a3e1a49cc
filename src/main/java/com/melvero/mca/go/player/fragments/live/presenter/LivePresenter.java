package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.go.player.state.live.PlaybackState;

/**
 * What LiveChannelPresenter asks of the presenter that plays the channel now: the device's own
 * player (LivePlaybackPresenter) or the Chromecast (ChromecastLivePresenter).
 */
public interface LivePresenter {

	void setPlaybackState(PlaybackState state);

	void refreshChannel(long channelId);

	void play(long channelId);

	void selectChannel(long channelId);

	void seekTo(long epochSeconds);

	void updateProgress();

	void playLive();

	void onPlayerAreaClick();

	void onPlayClick();

	void onSystemUiVisibilityChange();

	void onUserGesture();

	void onSwipeEnd();

	void onVolumeClick();

	void onStopClick();

	void onCloseClick();

	boolean isPlaying();
}
