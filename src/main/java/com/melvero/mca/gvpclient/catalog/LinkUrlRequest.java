/*
 * Asks for link children of the given pids, returning only their url field for the current device
 * types with a limit of one, and deserializes the answer into a list of paginated ItaasLinkUrl
 * lists.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasLinkUrl;
import com.melvero.mca.gvpclient.model.list.GVPPidPaginatedList;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Streaming Link include a list record with a Subscribable Channel url.
 */
public class LinkUrlRequest extends ContentRequest<List<GVPPidPaginatedList<ItaasLinkUrl>>> {
	
	private static final String LOG_TAG = "e";
	
	public LinkUrlRequest(){}

    public LinkUrlRequest(TimeUtils timeUtils, List<String> pid) {

        super(timeUtils, pid);
        // Appends to the contents path set by ContentRequest, giving contents/children.
        this.path += "/children";

        parameters.put("contentTypes", "LNK");
        parameters.put("fields", "url");
        parameters.put("ca_devicetypes", timeUtils.getDeviceTypes());
        // Sent as the string "1", so only one link is asked for.
        parameters.put("limit", String.valueOf(1));

        // Built again so the URL carries the children path and the parameters put above.
        this.url = this.buildUrl();
    }
    
    @Override
	public final Type responseType(){
		// Deserialization of a nested lists inside response.data array.
		return new LinkUrlType(this).getType();
	}
}
