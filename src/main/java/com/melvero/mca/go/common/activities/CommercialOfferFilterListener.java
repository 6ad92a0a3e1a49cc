/*
 * Reacts to the commercial offer filter switch. It recolours the two labels in the filter layout
 * so the active side is white, then tells the activity the new checked state. The labels are
 * fetched through the layout's view cache on every change.
 */
package com.melvero.mca.go.common.activities;

import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;

import com.melvero.mca.go.common.widgets.layouts.FilterCommercialOfferLayout;
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView;

import ec.movistar.go.R;

final class CommercialOfferFilterListener implements CompoundButton.OnCheckedChangeListener {
    final ViewPagerActivity activity;
    CommercialOfferFilterListener(ViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked){
        FilterCommercialOfferLayout l = activity.filterCommercialOfferLayout;
        // Checked makes the user-offer label white and dims the all-offer label; unchecked does
        // the reverse, so exactly one label is white at a time.
        if (isChecked) {
            ((DecoratorTextView) l.findCachedViewById(R.id.text_user_offer_widget_filter_layout))
                    .setTextColor(ContextCompat.getColor(l.getContext(), R.color.white));
            ((DecoratorTextView) l.findCachedViewById(R.id.text_all_offer_widget_filter_layout))
                    .setTextColor(ContextCompat.getColor(l.getContext(), R.color.textcolor_switch_my_offer_default));
        } else {
            ((DecoratorTextView) l.findCachedViewById(R.id.text_user_offer_widget_filter_layout))
                    .setTextColor(ContextCompat.getColor(l.getContext(), R.color.textcolor_switch_my_offer_default));
            ((DecoratorTextView) l.findCachedViewById(R.id.text_all_offer_widget_filter_layout))
                    .setTextColor(ContextCompat.getColor(l.getContext(), R.color.white));
        }
        // This runs after the recolouring, so the labels already match the new state when the
        // activity reacts.
        activity.onCommercialOfferFilterChanged(isChecked);
    }
}
