package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.go.common.playable.VodPlayableItem;

/**
 * Plays the movie, or the episode the page shows (behind the page's PIN and device checks).
 */
final class PlayClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;

    PlayClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onClick(final View v) {
        detailAdapter.actionListener.onPlayRequested(detailAdapter.isMovie()
                ? VodPlayableItem.fromVodCatalogItem(detailAdapter.catalogItem, detailAdapter.rights)
                : VodPlayableItem.fromEpisode(detailAdapter.episodeItem.episode, detailAdapter.rights));
    }
}
