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
        VodPlayableItem item = detailAdapter.isMovie()
                ? VodPlayableItem.fromVodCatalogItem(detailAdapter.catalogItem, detailAdapter.rights)
                : VodPlayableItem.fromEpisode(detailAdapter.episodeItem.episode, detailAdapter.rights);
        // The sheet offers the actions of the download's state, which the play button keeps
        item.downloadItemInfo = detailAdapter.progress;
        detailAdapter.actionListener.onDownloadRequested(item);
    }
}
