package com.melvero.mca.gvpclient.model.interfaces;

/**
 * A price offered for a product: amount, currency and how long the purchase lasts (seconds).
 */
public interface PriceItem {
	double getPrice();

	String getCurrency();

	long getDuration();
}
