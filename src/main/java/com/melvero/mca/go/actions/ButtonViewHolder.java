package com.melvero.mca.go.actions;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvero.mca.go.common.widgets.layouts.ButtonLayout;

/**
 * A row of the detail buttons; its view is the button.
 */
class ButtonViewHolder extends RecyclerView.ViewHolder {

    final DetailAdapter adapter;
    final ButtonLayout button;

    ButtonViewHolder(final DetailAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.button = (ButtonLayout) itemView;
    }
}
