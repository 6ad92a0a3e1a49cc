/*
 * Sends a tap to the live buttons adapter's select listener as a request for the recording
 * popover.
 */
package com.melvero.mca.go.actions;

import android.view.View;

final class RecClickListener implements View.OnClickListener {

    final LiveButtonsRecyclerAdapter adapter;

    RecClickListener(final LiveButtonsRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        adapter.getSelectListener().onPopoverRequested();
    }
}
