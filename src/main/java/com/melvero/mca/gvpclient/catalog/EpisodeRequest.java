/*
 * Requests episode contents for the given pids, asking for the listed metadata and image fields,
 * cast, media and provider relations, and device-type quality attributes, with related contents
 * turned off. processOffline casts the response to a list of ItaasEpisode and compacts each one.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Episode (contents)
 */
public class EpisodeRequest extends ContentRequest {

	private static final String LOG_TAG = "a";
	
	public EpisodeRequest(){}
	

	
	/**
	 * Constructor for EpisodeRequest with parameters.
	 */
	public EpisodeRequest(TimeUtils timeUtils, List<String> pids) {

		super(timeUtils, pids);

		// FIELDS and INCLUDE_RELATIONS are static, so they are already filled when the constructor
		// runs even though they are declared below; each array is joined into one parameter value
		// by ErrorLogger.join.
		parameters.put("fields", ErrorLogger.join(FIELDS));
		parameters.put("includeRelations", ErrorLogger.join(INCLUDE_RELATIONS));
		parameters.put("relatedContents", "False");
		// Include qualities.
		String[] includeAttributes = {"ca_devicetypes", "CA_DeviceTypes_Qualities"};
		parameters.put("includeAttributes", ErrorLogger.join(includeAttributes));
		
		// Built again so the URL includes the parameters added after the ContentRequest
		// constructor first built it.
		this.url = this.buildUrl();
	}
	
	@Override
	public final Type responseType() {
		// Deserialization of a nested lists inside response.data array.
	    return new EpisodeType(this).getType();
	}

	@Override
	public final void processOffline(final Object response) {
		List<ItaasEpisode> episodes = (List<ItaasEpisode>) response;

		// Null or empty responses are left untouched.
		if(episodes != null && episodes.size() > 0){
			String message = "[processOffline] compacting ItaasEpisode size="+episodes.size();
	        for(ItaasEpisode episode : episodes){
	        	ItaasEpisode.compact(episode);
	        }
	    }
	}

	private static final String[] INCLUDE_RELATIONS = {
		"Actor",
		"Director",
		"media",
		"Genre",
		"ProductDependencies",
		"subtitle",
		"provider",
	};

	private static final String[] FIELDS = {
		"AgeRatingPid",
		"availableuntil",
		"CommercializationType",
		"DefaultLanguageOrders",
		"description",
		"distributor",
		"DistributorId",
		"duration",
		"episodenumber",
		"pid",
		"publicurl",
		"SeasonId",
		"seasonnumber",
		"SeriesId",
		"SeriesName",
		"title",
		"TransparentProvider",
		"year",
		"isDtp",
		"images.Banner",
		"images.Cover",
		"images.LandscapeCover",
		"images.PortraitArt",
		"ClosingCreditsStartTime",
	};
	
}
