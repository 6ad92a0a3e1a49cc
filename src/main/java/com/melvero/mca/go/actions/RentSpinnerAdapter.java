/*
 * Supplies the price spinner's rows. Row 0 is a fixed prompt and row n shows the label of price
 * n-1, so positions are offset by one against the pricing list throughout.
 */
package com.melvero.mca.go.actions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvero.mca.go.content.utils.PurchaseUtils;
import com.melvero.mca.gvpclient.model.PricingModel;

import java.util.ArrayList;

import ec.movistar.go.R;

/**
 * The rows of the price spinner: first "choose a price", then one row a price.
 */
final class RentSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<PricingModel> pricingModels;
    int selectedPosition;

    RentSpinnerAdapter(final Context context, final ArrayList<PricingModel> pricingModels) {
        this.context = context;
        this.pricingModels = pricingModels;
    }

    /** The price of a row (row 0 has none). */
    PricingModel getPricingModel(final int position) {
        // With three prices, position 2 gives the second price; position 0 and any negative
        // position give null.
        return position > 0 ? pricingModels.get(position - 1) : null;
    }

    @Override
    public int getCount() {
        // One more than the price count, so an empty list still yields the prompt row.
        return pricingModels.size() + 1;
    }

    @Override
    public Object getItem(final int position) {
        return getPricingModel(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are the positions themselves, not price ids.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled TextView is reused; any other recycled view is replaced by a new one.
        final TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(position == 0 ? context.getString(R.string.rent_choose_price)
                : PurchaseUtils.getRentLabel(context, getPricingModel(position)));
        return view;
    }
}
