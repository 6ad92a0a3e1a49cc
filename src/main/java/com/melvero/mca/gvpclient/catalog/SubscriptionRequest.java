/*
 * Requests subscription items by pid with a short field list, PricingModel and ProductDependencies
 * relations and four ca_ attributes, deserialized as ItaasSubscription. processOffline compacts
 * each subscription.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Subscription
 */
public class SubscriptionRequest extends ContentRequest {

	private static final String LOG_TAG = "r";
   	public SubscriptionRequest(){}
	public SubscriptionRequest(TimeUtils timeUtils, List<String> pids) {

		super(timeUtils, pids);
		
		// FIELDS is an instance field, and its initializer runs right after the super constructor
		// returns, so the array is already set when this line reads it.
		parameters.put("fields", ErrorLogger.join(FIELDS));
		
		String[] includeRelations = {"PricingModel", "ProductDependencies"};
		parameters.put("includeRelations", ErrorLogger.join(includeRelations)); 
		
		String[] includeAttributes = {"ca_incompatible", "ca_purchaseType", "ca_userTypes", "ca_isvisible"};
		parameters.put("includeAttributes", ErrorLogger.join(includeAttributes));
		
		// Built again to include the parameters put above.
		this.url = this.buildUrl();
	}
	
	@Override
    public final Type responseType() {
        return new SubscriptionType(this).getType();
    }
	final String[] FIELDS = {
		"pid",
		"title", 
		"images.Banner",
		"description", 
		"shortdescription", 
		"IsOtt",
		"UxReferenceLayout", 
	};
	
	@Override
	public final void processOffline(final Object response) {
		List<ItaasSubscription> subscriptions = (List<ItaasSubscription>)response;
		
		// A null or empty list is skipped.
		if(subscriptions != null && subscriptions.size() > 0){
			String message = "[processOffline] compacting ItaasSubscription size="+subscriptions.size();
	        for(ItaasSubscription si : subscriptions){
	        	ItaasSubscription.compact(si);
	        }
	    }
	}

}
