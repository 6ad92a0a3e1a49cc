package com.melvero.mca.go.actions;

import android.view.View;

/**
 * The subscribe button: the VOD detail passes whatever subscriptions the last callback stored
 * (null if none have loaded); the live detail asks its page to show them.
 */
final class SubscribeClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;
    final LiveButtonsRecyclerAdapter liveAdapter;

    SubscribeClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
        this.liveAdapter = null;
    }

    SubscribeClickListener(final LiveButtonsRecyclerAdapter liveAdapter) {
        this.detailAdapter = null;
        this.liveAdapter = liveAdapter;
    }

    @Override
    public final void onClick(final View v) {
        if (detailAdapter != null) {
            detailAdapter.actionListener.onSubscriptionsLoaded(detailAdapter.subscriptions);
            return;
        }
        liveAdapter.getSelectListener().onSubscriptionsClicked();
    }
}
