/*
 * Turns a tap into a trailer request on the detail adapter's action listener, building the
 * playable from that adapter's state at the moment of the click.
 */
package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.go.common.playable.VodPlayableItem;

/**
 * Plays the trailer of the movie, or of the season shown.
 */
final class PlayTrailerClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;

    PlayTrailerClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onClick(final View v) {
        // A movie passes its catalog item together with the rights; anything else uses only the
        // adapter's current season, with no rights attached.
        detailAdapter.actionListener.onTrailerSelected(detailAdapter.isMovie()
                ? VodPlayableItem.fromVodCatalogItem(detailAdapter.catalogItem, detailAdapter.rights)
                : VodPlayableItem.fromSeason(detailAdapter.season));
    }
}
