/*
 * Rent button for series episodes: passes the loaded episode to onEpisodePlayed, so
 * loadCatalogEpisode must have run first.
 */
package com.melvero.mca.go.actions;

import android.view.View;

final class RentClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;

    RentClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onClick(final View v) {
        detailAdapter.actionListener.onEpisodePlayed(detailAdapter.episodeItem.episode);
    }
}
