/*
 * Sends a tap to the live buttons adapter's select listener through its action callback, looked up
 * again on each click.
 */
package com.melvero.mca.go.actions;

import android.view.View;

final class RestartClickListener implements View.OnClickListener {

    final LiveButtonsRecyclerAdapter adapter;

    RestartClickListener(final LiveButtonsRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        adapter.getSelectListener().onActionClicked();
    }
}
