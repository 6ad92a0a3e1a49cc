/*
 * ITAAS item that also carries a target URL, read from the Url key.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;

public class ItaasLinkUrl extends ItaasItem {
	@Key("Url") public String url;
}
