package com.melvero.mca.go.actions;

import android.view.View;

/**
 * The SHARE button of the detail pages.
 */
final class ShareClickListener implements View.OnClickListener {

    final LiveButtonsRecyclerAdapter liveAdapter;

    ShareClickListener(final LiveButtonsRecyclerAdapter liveAdapter) {
        this.liveAdapter = liveAdapter;
    }

    @Override
    public final void onClick(final View v) {
        liveAdapter.getSelectListener().onInfoClicked();
    }
}
