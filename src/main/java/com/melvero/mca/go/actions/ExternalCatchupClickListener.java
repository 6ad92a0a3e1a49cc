package com.melvero.mca.go.actions;

import android.view.View;

/**
 * Watches the title in the channel's own app or page.
 */
final class ExternalCatchupClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;

    ExternalCatchupClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onClick(final View v) {
        detailAdapter.actionListener.onVodItemPlayed(detailAdapter.catalogItem);
    }
}
