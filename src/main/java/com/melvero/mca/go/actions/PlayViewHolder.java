package com.melvero.mca.go.actions;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvero.mca.go.common.widgets.layouts.DoubleButtonLayout;

/**
 * The play button of a downloadable title, with its download part.
 */
final class PlayViewHolder extends RecyclerView.ViewHolder {

    final DetailAdapter adapter;
    final DoubleButtonLayout playButton;

    PlayViewHolder(final DetailAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.playButton = (DoubleButtonLayout) itemView;
    }
}
