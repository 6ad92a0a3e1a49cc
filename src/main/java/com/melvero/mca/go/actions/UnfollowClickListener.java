/*
 * Handles the unfollow button: it disables the button until the row is rebound, then sends the
 * FOLLOW tag type with the loaded catalog item to the action listener's onTagVodSelected.
 */
package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.gvpclient.model.type.TagType;

final class UnfollowClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;
    final ButtonViewHolder buttonHolder;

    UnfollowClickListener(final DetailAdapter detailAdapter, final ButtonViewHolder holder) {
        this.detailAdapter = detailAdapter;
        this.buttonHolder = holder;
    }

    @Override
    public final void onClick(final View v) {
        //* Disable button
        buttonHolder.button.setEnabled(false);
        detailAdapter.actionListener.onTagVodSelected(TagType.FOLLOW, detailAdapter.catalogItem);
    }
}
