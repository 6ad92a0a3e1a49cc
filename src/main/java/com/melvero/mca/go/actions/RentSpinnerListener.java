/*
 * Turns a choice in the rent spinner into a rental request. Picking a pricing entry records it as
 * the spinner adapter's selected position, forwards that model with the default payment type and
 * logs an init event with the catalog item's id and product type.
 */
package com.melvero.mca.go.actions;

import android.view.View;
import android.widget.AdapterView;

import com.melvero.mca.gvpclient.model.PricingModel;

import com.melvero.mca.go.tagging.Logger;

final class RentSpinnerListener implements AdapterView.OnItemSelectedListener {

    final DetailAdapter detailAdapter;
    final RentSpinnerAdapter spinnerAdapter;

    RentSpinnerListener(final DetailAdapter detailAdapter, final RentSpinnerAdapter spinnerAdapter) {
        this.detailAdapter = detailAdapter;
        this.spinnerAdapter = spinnerAdapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the entry selected at bind time, so selecting it starts nothing.
        if (position == 0) return;
        spinnerAdapter.selectedPosition = position;
        final PricingModel model = spinnerAdapter.getPricingModel(position);
        detailAdapter.actionListener.onPricingSelected(model, DetailAdapter.DEFAULT_PAYMENT_TYPE);

        Logger.INSTANCE.logEvent("init", detailAdapter.catalogItem.id, detailAdapter.catalogItem.getProductTypeId(), model);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
