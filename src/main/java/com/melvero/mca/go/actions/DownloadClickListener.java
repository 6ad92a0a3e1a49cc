package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.go.common.playable.VodPlayableItem;

/**
 * The download part of the play button: the download of the movie or episode shown.
 */
final class DownloadClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;

    DownloadClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onClick(final View v) {
        detailAdapter.actionListener.onDownloadRequested(detailAdapter.isMovie()
                ? VodPlayableItem.fromVodCatalogItem(detailAdapter.catalogItem, detailAdapter.rights)
                : VodPlayableItem.fromEpisode(detailAdapter.episodeItem.episode, detailAdapter.rights));
    }
}
