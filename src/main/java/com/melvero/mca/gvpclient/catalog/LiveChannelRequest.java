/*
 * Requests live channels for the given category pids with channel device types, a CA_RequiresPin
 * value of False, a field list, extra device-type attributes, ProductDependencies and media
 * relations, and contentorder ordering. processOffline compacts each ItaasLiveChannel with
 * compactChannel.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasLiveChannel;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Live channels of the given categories, ordered by contentorder.
 */
public final class LiveChannelRequest extends ContentRequest {

	private static final String LOG_TAG = ProgramRequest.class.getSimpleName();
	public LiveChannelRequest(){}

	
	/**
	 * Constructor for LiveChannelRequest with parameters.
	 */
	public LiveChannelRequest(TimeUtils timeUtils, List<String> categoryPids){
		
		super(timeUtils, categoryPids);
		
		// Uses getChannelDeviceTypes, not the getDeviceTypes value that ChildLinkRequest and
		// LinkUrlRequest send.
		parameters.put("ca_devicetypes", timeUtils.getChannelDeviceTypes());
		// Only "False" is sent here, while ChildLinkRequest sends "null|False" for the same
		// parameter.
		parameters.put("CA_RequiresPin", "False");
		// Fields.
		String[] fields = {
			"pid",
			"name",
			"channelNumber",
			"dvr",
			"epglivechannelreferenceid",
 			"CallLetter", 
			"providerChannel", 
			"lxdchannel", 
			"images.Logo",
			"images.Icon", 
			"AdvancedCDNServices"
		};
		// The array elements are joined into one fields value by ErrorLogger.join; the attribute
		// and relation arrays below are joined the same way.
		parameters.put("fields", ErrorLogger.join(fields));
		// Extra info that can not be retrieved through fields.
		String[] includeAttributes = {
			"CA_DeviceTypes_IsStartOverEnabled", 
			"CA_DeviceTypes_IsPlayback", 
			"ca_channelmapnumber", 
			"CA_DeviceTypes_Qualities",
			"CA_DeviceTypes_IsPvrManageable",
			"CA_DeviceTypes_isPvrPlayback"
		};
		parameters.put("includeAttributes", ErrorLogger.join(includeAttributes));
		// Possible relations.
		String[] includeRelations = {
			"ProductDependencies",
			"media",
		};
		parameters.put("includeRelations", ErrorLogger.join(includeRelations));
        parameters.put("orderBy", "contentorder");
		
		// Built again so the URL carries every parameter put above, not only what ContentRequest
		// had when it first built it.
		this.url = this.buildUrl();
	}

	
	@Override
	public final Type responseType() {
		// Deserialization of a nested lists inside response.data array.
        return new LiveChannelType(this).getType();
	}
	
	@Override
	public final void processOffline(final Object response) {
		List<ItaasLiveChannel> channels = (List<ItaasLiveChannel>) response;
		
		// A null or empty list is skipped.
		if(channels != null && channels.size() > 0){
			String message = "[processOffline] compacting ItaasLiveChannel size="+channels.size();
	        for(ItaasLiveChannel channel : channels){
	        	ItaasLiveChannel.compactChannel(channel);
	        }
	    }
	}
}
