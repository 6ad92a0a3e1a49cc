/*
 * Single rent button for a movie: sends the pricing model fixed at bind time, the first in the
 * adapter's list, to onPricingSelected with the billing payment type.
 */
package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.gvpclient.model.PricingModel;

final class RentPriceClickListener implements View.OnClickListener {

    final DetailAdapter detailAdapter;
    final PricingModel pricingModel;

    RentPriceClickListener(final DetailAdapter detailAdapter, final PricingModel pricingModel) {
        this.detailAdapter = detailAdapter;
        this.pricingModel = pricingModel;
    }

    @Override
    public final void onClick(final View v) {
        detailAdapter.actionListener.onPricingSelected(pricingModel, DetailAdapter.DEFAULT_PAYMENT_TYPE);
    }
}
