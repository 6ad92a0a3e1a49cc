package com.melvero.mca.go.content.utils;

import android.content.Context;

import com.melvero.mca.gvpclient.model.interfaces.PriceItem;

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
}
