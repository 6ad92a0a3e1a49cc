package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.gvpclient.model.type.TagType;

/**
 * Removes the title from My list. The button stays disabled until the next bind enables it again.
 */
final class RemoveFromListClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;
    final ButtonViewHolder buttonHolder;

    RemoveFromListClickListener(final DetailAdapter detailAdapter, final ButtonViewHolder holder) {
        this.detailAdapter = detailAdapter;
        this.buttonHolder = holder;
    }

    @Override
    public final void onClick(final View v) {
        buttonHolder.button.setEnabled(false);
        detailAdapter.actionListener.onTagVodSelected(TagType.FAVORITE, detailAdapter.catalogItem);
    }
}
