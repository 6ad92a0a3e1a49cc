/*
 * Handles the follow button: it disables the button, so repeat taps do nothing until the row is
 * rebound, then asks the action listener to apply the FOLLOW tag to the loaded catalog item.
 */
package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.gvpclient.model.type.TagType;

final class FollowClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;
    final ButtonViewHolder buttonHolder;

    FollowClickListener(final DetailAdapter detailAdapter, final ButtonViewHolder holder) {
        this.detailAdapter = detailAdapter;
        this.buttonHolder = holder;
    }

    @Override
    public final void onClick(final View v) {
        //* Disable button
        buttonHolder.button.setEnabled(false);
        detailAdapter.actionListener.onTagItemSelected(TagType.FOLLOW, detailAdapter.catalogItem);
    }
}
