package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.gvpclient.model.type.TagType;

/**
 * Adds the title to My list. The button stays disabled until the next bind enables it again.
 */
final class AddToListClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;
    final ButtonViewHolder buttonHolder;

    AddToListClickListener(final DetailAdapter detailAdapter, final ButtonViewHolder holder) {
        this.detailAdapter = detailAdapter;
        this.buttonHolder = holder;
    }

    @Override
    public final void onClick(final View v) {
        buttonHolder.button.setEnabled(false);
        detailAdapter.actionListener.onTagItemSelected(TagType.FAVORITE, detailAdapter.catalogItem);
    }
}
