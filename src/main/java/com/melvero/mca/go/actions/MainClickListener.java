/*
 * Handles the play half of the split play button by building a playable item from the loaded
 * movie, or else from the loaded episode, and passing it to onPlayRequested.
 */
package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.go.common.playable.VodPlayableItem;

final class MainClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;

    MainClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onClick(final View v) {
        final VodPlayableItem item;
        if (detailAdapter.isMovie()) {
            item = VodPlayableItem.fromVodCatalogItem(detailAdapter.catalogItem, detailAdapter.rights);
        } else {
            // Depends on loadCatalogEpisode having set episodeItem for anything that is not a
            // movie.
            item = VodPlayableItem.fromEpisode(detailAdapter.episodeItem.episode, detailAdapter.rights);
        }
        detailAdapter.actionListener.onPlayRequested(item);
    }
}
