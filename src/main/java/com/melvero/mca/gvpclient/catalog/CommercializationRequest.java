/*
 * Builds a contents query for the given pids that fetches only the CommercializationType field
 * with ProductDependencies relations, and compacts each returned ItaasCommercializationItem in
 * processOffline. The constructor adds its parameters after ContentRequest has already built the
 * URL, then builds it again.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasCommercializationItem;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Commercialization
 */
public class CommercializationRequest extends ContentRequest {

	private static final String LOG_TAG = "m";
	public CommercializationRequest(){}
	

	
	/**
	 * Constructor for CommercializationRequest with parameters.
	 */
	public CommercializationRequest(TimeUtils timeUtils, List<String> pids) {

		super(timeUtils, pids);

		parameters.put("includeRelations", "ProductDependencies");
		parameters.put("fields", "CommercializationType");

		// Built again because the URL from the ContentRequest constructor was made before these
		// two parameters were put.
		this.url = this.buildUrl();

	}
	
	@Override
	public final Type responseType() {
		// Deserialization of a nested lists inside response.data array.
		return new CommercializationItemType(this).getType();
	}
	
	@Override
	public final void processOffline(final Object response) {
		List<ItaasCommercializationItem> commercialItems = (List<ItaasCommercializationItem>)response;
		
		// A null or empty list is skipped; otherwise each item goes through compact in list order.
		if(commercialItems != null && commercialItems.size() > 0){
			String message = "[processOffline] compacting ItaasCommercializationItem size="+commercialItems.size();
	        for(ItaasCommercializationItem ci : commercialItems){
	        	ItaasCommercializationItem.compact(ci);
	        }
	    }
	}
	
}
