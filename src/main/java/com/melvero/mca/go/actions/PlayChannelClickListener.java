/*
 * Forwards a tap to the live buttons adapter's select listener as a play request, fetching that
 * listener at click time.
 */
package com.melvero.mca.go.actions;

import android.view.View;

final class PlayChannelClickListener implements View.OnClickListener {

    final LiveButtonsRecyclerAdapter adapter;

    PlayChannelClickListener(final LiveButtonsRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        adapter.getSelectListener().onPlayClicked();
    }
}
