/*
 * Maps one rental price from the reply by its keys and exposes price, currency and duration
 * through PriceItem; toString gives only the title, which may be null.
 */
package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.interfaces.PriceItem;

/**
 * One price a title can be rented at.
 */
public class PricingModel implements PriceItem {
	@Key("Id")
	public long id;
	@Key("Title")
	public String title;
	@Key("Price")
	public double price;
	@Key("Currency")
	public String currency;
	@Key("Duration")
	public long duration;

	@Override
	public double getPrice() {
		return price;
	}

	@Override
	public String getCurrency() {
		return currency;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public String toString() {
		return title;
	}
}
