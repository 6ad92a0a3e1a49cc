package com.melvero.mca.go.actions;

import android.view.View;

/**
 * Passes whatever subscriptions the last callback stored, which is null if none have loaded.
 */
final class SubscribeClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;

    SubscribeClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onClick(final View v) {
        detailAdapter.actionListener.onSubscriptionsLoaded(detailAdapter.subscriptions);
    }
}
