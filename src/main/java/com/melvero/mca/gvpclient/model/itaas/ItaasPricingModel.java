package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;

public class ItaasPricingModel {
	@Key("Pid") public String pid;
	@Key("Title") public String title;
	@Key("Price") public double price;
	@Key("Currency") public String currency;
}
