/*
 * A banner of the catalogue: its id, image, text, start date, linked catalogue item pid and URL.
 */
package com.melvero.mca.gvpclient.model.interfaces;

public interface BannerItem {
	long getBannerId();

	String getBannerImageUrl();

	String getDescription();

	String getName();

	long getStartDate();

	String getCatalogItemPid();

	String getUrl();
}
