package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * A way the user can pay a product (PaymentType value and its name).
 */
public class PaymentMethod {
	@Key("Type")
	public int paymentType;
	@Key("Name")
	public String name;
}
