package com.melvero.mca.go.content.utils;

import android.content.Context;

import com.melvero.mca.gvpclient.model.interfaces.PriceItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasPricingModel;
import com.melvero.mca.gvpclient.model.type.UserType;

import java.util.List;
import java.util.Locale;

import ec.movistar.go.R;

/**
 * Texts of a price: amount with currency, and how long the purchase lasts.
 */
public final class PurchaseUtils {

    private PurchaseUtils() {
    }

    public static String getPrice(PriceItem price) {
        return String.format(Locale.US, "%.2f %s", price.getPrice(), price.getCurrency());
    }

    /** The rent button's text: "Rent", the price and how long. */
    public static String getRentLabel(Context context, PriceItem price) {
        return context.getString(R.string.rent) + " " + getPrice(price) + " / " + getDuration(context, price);
    }

    public static String getDuration(Context context, PriceItem price) {
        long minutes = price.getDuration() / 60;
        if (minutes >= 48 * 60) {
            return minutes / (24 * 60) + " " + context.getString(R.string.days);
        } else if (minutes >= 60) {
            return minutes / 60 + " " + context.getString(R.string.hours);
        }
        return minutes + " " + context.getString(R.string.mins);
    }

    /**
     * The price for the user's type: the first pricing model listing that type in its ca_usertypes,
     * or naming no type (for every user); null when there is none.
     */
    public static ItaasPricingModel getPricingModel(List<ItaasPricingModel> models, UserType userType) {
        if (models == null) {
            return null;
        }
        for (ItaasPricingModel model : models) {
            if (model == null) {
                continue;
            }
            List<String> userTypes = model.attributes != null ? model.attributes.caUserTypes : null;
            if (userTypes == null || userTypes.isEmpty() || userTypes.contains(String.valueOf(userType.value()))) {
                return model;
            }
        }
        return null;
    }

    /** How often a subscription is charged: "every" and the price's duration. */
    public static String getRecurrence(Context context, PriceItem price) {
        return context.getString(R.string.subscription_recurrence, getDuration(context, price));
    }
}
