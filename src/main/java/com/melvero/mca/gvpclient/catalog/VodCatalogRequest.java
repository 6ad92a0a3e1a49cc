/*
 * Requests VOD catalog items by pid with metadata and image fields, Genre, ProductDependencies and
 * provider relations, and device-type quality attributes, with related contents off. It sends the
 * same parameter names as EpisodeRequest with its own field and relation lists; processOffline
 * compacts each ItaasVodCatalogItem.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Vod. Svod and Tvod.
 */
public class VodCatalogRequest extends ContentRequest {

	private static final String LOG_TAG = "t";
	public VodCatalogRequest(){}

	
	/**
	 * Constructor for VodCatalogRequest with parameters.
	 */
	public VodCatalogRequest(TimeUtils timeUtils, List<String> pids) {
		
		super(timeUtils, pids);
		
		// FIELDS and INCLUDE_RELATIONS are static and set when the class loads, so they hold their
		// values here though declared below.
		parameters.put("fields", ErrorLogger.join(FIELDS));
		parameters.put("includeRelations", ErrorLogger.join(INCLUDE_RELATIONS));
		parameters.put("relatedContents", "False");
		// Include qualities.
		String[] includeAttributes = {"ca_devicetypes", "CA_DeviceTypes_Qualities"};
		parameters.put("includeAttributes", ErrorLogger.join(includeAttributes));
		
		// Built again so the URL holds these parameters, which the ContentRequest constructor's
		// build lacked.
		this.url = this.buildUrl();
	}
	
	@Override
	public final Type responseType() {
		// Deserialization of a nested lists inside response.data array.
        return new VodCatalogType(this).getType();
    }

	@Override
	public final void processOffline(final Object response) {
		List<ItaasVodCatalogItem> catalogItems = (List<ItaasVodCatalogItem>)response;
		
		// Null or empty lists are left untouched.
		if(catalogItems != null && catalogItems.size() > 0){
			String message = "[processOffline] compacting ItaasVodCatalogItem size="+catalogItems.size();
	        for(ItaasVodCatalogItem ci : catalogItems){
	        	ItaasVodCatalogItem.compact(ci);
	        }
	    }
	}

	private static final String[] INCLUDE_RELATIONS = {
		"Genre",
		"ProductDependencies",
		"provider",
	};

	
	private static final String[] FIELDS = {
		"pid",
		"distributor",
		"SeriesId",
		"SeasonId",
		"CommercializationType",
		"title",
		"duration",
		"releasedate",
		"year",
		"AgeRatingPid",
		"description",
		"shortdescription",
		"availableuntil",
		"images.Cover",
		"images.LandscapeCover",
		"images.VideoFrame",
		"images.Banner",
		"images.PortraitArt",
		"isDtp",
		"TransparentProvider",
		"DefaultLanguageOrders",
	};
	
}
