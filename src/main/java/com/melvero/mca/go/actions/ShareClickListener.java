/*
 * Routes a tap to whichever adapter the listener was built with: the detail adapter's share
 * action, or the live adapter's info action.
 */
package com.melvero.mca.go.actions;

import android.view.View;

/**
 * The SHARE button of the detail pages.
 */
final class ShareClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;
    final LiveButtonsRecyclerAdapter liveAdapter;

    ShareClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
        this.liveAdapter = null;
    }

    ShareClickListener(final LiveButtonsRecyclerAdapter liveAdapter) {
        this.detailAdapter = null;
        this.liveAdapter = liveAdapter;
    }

    @Override
    public final void onClick(final View v) {
        // Each constructor leaves exactly one adapter null, and the detail adapter is checked
        // first.
        if (detailAdapter != null) {
            detailAdapter.actionListener.onShare(detailAdapter.catalogItem);
            return;
        }
        liveAdapter.getSelectListener().onInfoClicked();
    }
}
