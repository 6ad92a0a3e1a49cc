/*
 * Forwards a tap on the Amazon button to the adapter's action listener, passing the catalog item
 * the adapter currently holds.
 */
package com.melvero.mca.go.actions;

import android.view.View;

final class AmazonClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;

    AmazonClickListener(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onClick(final View v) {
        detailAdapter.actionListener.onVodItemShown(detailAdapter.catalogItem);
    }
}
