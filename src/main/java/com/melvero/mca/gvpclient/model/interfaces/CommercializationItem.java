/*
 * An item that can be sold: its commercial id, catalogue item type, commercialization type, the
 * subscriptions that include it and its product type id.
 */
package com.melvero.mca.gvpclient.model.interfaces;

import com.melvero.mca.gvpclient.model.type.CatalogItemType;
import com.melvero.mca.gvpclient.model.type.CommercializationType;

import java.util.List;

public interface CommercializationItem {
	long getCommercialId();

	CatalogItemType getCatalogItemType();

	CommercializationType getCommercializationType();

	List<Long> getSubscriptions();

	long getProductTypeId();
}
