package com.melvero.mca.gvpclient.request2.constants;

/**
 * Constants of the backend calls.
 */
public class GVPConstants {
	/** Pids sent in one ITAAS request; longer lists are split (PidRequestRunner). */
	public static int pidsPerRequest = 100;
	/** ITAAS path of the products (services and subscriptions). */
	public static final String PRODUCTS_PATH = "products";
	/** ITAAS path of the channel tree (thematic, channel home and catch-up channels). */
	public static final String CHANNELS_PATH = "channels";
	/** ITAAS path of the pricing models. */
	public static final String PRICING_PATH = "pricingmodels";
	/** Items asked for in one page of a paginated call. */
	public static final int DEFAULT_LIMIT = 100;
}
