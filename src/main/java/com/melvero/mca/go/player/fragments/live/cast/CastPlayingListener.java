package com.melvero.mca.go.player.fragments.live.cast;

import com.melvero.mca.go.player.events.cast.CCPlayContentEvent;
import com.melvero.mca.go.player.helpers.CastPlaybackCallback;
import com.melvero.mca.go.player.ui.events.cast.OnCCNewContentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The answer to "the Chromecast plays something else": replace it with this channel, or take up
 * what it plays.
 */
public class CastPlayingListener implements CastPlaybackCallback {

	@Override
	public void onCastCancel() {
		EventBus.getDefault().post(new CCPlayContentEvent());
	}

	@Override
	public void onContentConflict(String assetTitle, int assetId, String type) {
		EventBus.getDefault().post(new OnCCNewContentEvent(assetId));
	}
}
