package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.go.common.playable.VodPlayableItem;

/**
 * The download part of the play button while nothing is downloaded (or the download was
 * cancelled): downloads the movie or episode shown.
 */
final class DeleteClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;

    DeleteClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onClick(final View v) {
        detailAdapter.actionListener.startDownload(detailAdapter.isMovie()
                ? VodPlayableItem.fromVodCatalogItem(detailAdapter.catalogItem, detailAdapter.rights)
                : VodPlayableItem.fromEpisode(detailAdapter.episodeItem.episode, detailAdapter.rights));
    }
}
