/*
 * Holds a price-spinner row for the detail adapter; the item view itself is the spinner.
 */
package com.melvero.mca.go.actions;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvero.mca.go.common.widgets.RentSpinner;

/**
 * The prices of a title with several.
 */
final class SpinnerViewHolder extends RecyclerView.ViewHolder {

    final DetailAdapter adapter;
    final RentSpinner spinner;

    SpinnerViewHolder(final DetailAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The view must be a RentSpinner, or the cast throws when the holder is created.
        this.spinner = (RentSpinner) itemView;
    }
}
