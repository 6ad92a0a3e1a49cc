package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.interfaces.PriceItem;

public class ItaasPricingModel implements PriceItem {
	@Key("Pid") public String pid;
	@Key("Title") public String title;
	@Key("Price") public double price;
	@Key("Currency") public String currency;
	/** How long one payment lasts (seconds): a subscription's recurrence. */
	@Key("Duration") public long duration;
	/** ca_usertypes: the user types the price is for (none: every user). */
	@Key("Attributes") public ItaasAttributes attributes;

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
}
