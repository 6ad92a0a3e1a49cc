/*
 * Receives the result of the start-over availability check that LiveChannelPresenter starts when a
 * cast session becomes ready. A failed or disabled check shows the casting message, while an
 * enabled one starts the current channel id on localController.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.go.playback.StartOverEnabledListener;

import ec.movistar.go.R;

final class CastReadyCallback implements StartOverEnabledListener {

	final LiveChannelPresenter presenter;
	
	CastReadyCallback(LiveChannelPresenter liveChannelPresenter) {
		presenter = liveChannelPresenter;
	}
	
	@Override
	public final void onError() {
		presenter.showMessage(R.string.player_casting_on_fabrix);
	}
	
	@Override
	public final void onSuccess(boolean enabled) {
		if (!enabled) {
			presenter.showMessage(R.string.player_casting_on_fabrix);
		} else {
			long currentPlaybackPosition = presenter.playbackState.getChannelId();
			presenter.localController.play(currentPlaybackPosition);
		}
	}
	
}
