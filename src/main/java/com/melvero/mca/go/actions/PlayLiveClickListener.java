/*
 * Sends a tap to the live buttons adapter's select listener as a play request, looked up again on
 * each click.
 */
package com.melvero.mca.go.actions;

import android.view.View;

final class PlayLiveClickListener implements View.OnClickListener {

    final LiveButtonsRecyclerAdapter adapter;

    PlayLiveClickListener(final LiveButtonsRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        adapter.getSelectListener().onPlayClicked();
    }
}
