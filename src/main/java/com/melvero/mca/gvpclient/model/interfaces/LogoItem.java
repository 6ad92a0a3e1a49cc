package com.melvero.mca.gvpclient.model.interfaces;

/**
 * An item shown by its logo image (a producer, a distributor).
 */
public interface LogoItem {
	String getLogoImageUrl();
}
