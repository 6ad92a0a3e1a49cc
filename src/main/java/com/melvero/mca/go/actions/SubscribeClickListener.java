package com.melvero.mca.go.actions;

import android.view.View;

/**
 * Live detail: asks the page to show its subscriptions. (The VOD detail form, which passes the
 * DetailAdapter's subscriptions, comes with DetailAdapter.)
 */
final class SubscribeClickListener implements View.OnClickListener {

    final LiveButtonsRecyclerAdapter liveAdapter;

    SubscribeClickListener(final LiveButtonsRecyclerAdapter liveAdapter) {
        this.liveAdapter = liveAdapter;
    }

    @Override
    public final void onClick(final View v) {
        liveAdapter.getSelectListener().onSubscriptionsClicked();
    }
}
