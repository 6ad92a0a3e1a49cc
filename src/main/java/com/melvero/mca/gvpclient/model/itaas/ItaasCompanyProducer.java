package com.melvero.mca.gvpclient.model.itaas;

import com.melvero.mca.gvpclient.model.interfaces.LogoItem;

/**
 * The company producing a catalogue content (its content provider), shown by its logo.
 */
public class ItaasCompanyProducer implements LogoItem {
	public String logoImageUrl;

	@Override
	public String getLogoImageUrl() {
		return logoImageUrl;
	}
}
