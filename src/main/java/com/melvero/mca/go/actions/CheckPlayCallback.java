package com.melvero.mca.go.actions;

import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.detail.controllers.listeners.PlayRightsListener;

/**
 * The play check of an item the user has a right to: playable gives the play button; an expired
 * right or a playback warning gives none, and the page says playback is not available.
 */
final class CheckPlayCallback implements PlayRightsListener {

    final DetailAdapter detailAdapter;
    final VodPlayableItem item;

    CheckPlayCallback(final DetailAdapter detailAdapter, final VodPlayableItem item) {
        this.detailAdapter = detailAdapter;
        this.item = item;
    }

    @Override
    public void onPlayableContent() {
        detailAdapter.setButtons(DetailButtonType.PLAY_VOD);
    }

    @Override
    public void onExpiredContent() {
        detailAdapter.setButtons(null);
        detailAdapter.detailListener.onPlaybackNotAvailable();
    }

    @Override
    public void onWarningPlayback() {
        detailAdapter.setButtons(null);
        detailAdapter.detailListener.onPlaybackNotAvailable();
    }
}
