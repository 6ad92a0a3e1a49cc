package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasLink;
import com.melvero.mca.gvpclient.model.list.GVPPidPaginatedList;
import com.melvero.mca.gvpclient.model.type.UserType;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Subscribable channel (links) - Lista de elementos Links hijos de una
 * categoría con los parámetros recibidos.
 */
public class ChildLinkRequest extends ContentRequest {

	private static final String LOG_TAG = "c";
	
    public ChildLinkRequest(){}

	
    /**
     *
     * @param timeUtils
     * @param categoryPids
     * @param limit
     * @param type
     * 	user type used to filter the links.
     * @param commercialOffer
     */
    public ChildLinkRequest(TimeUtils timeUtils, List<String> categoryPids, int limit, UserType type, String commercialOffer) {

        // The base constructor sets the path to "contents" and builds a url that lacks everything
        // below.
        super(timeUtils, categoryPids);

        // Appended after super(), so the path becomes "contents/children". It only takes effect
        // once the url is rebuilt below.
        this.path += "/children";

        parameters.put("contentTypes", "LNK");
        parameters.put("limit", String.valueOf(limit));
        String[] fields = {
            "url",
            "catalogItempid",
            "DateStart",
            "description",
            "images.Banner",
        };
        parameters.put("fields", ErrorLogger.join(fields));
        parameters.put("CA_RequiresPin", "null|False");
        parameters.put("ca_devicetypes", timeUtils.getDeviceTypes());

		// Only these two user types add the user-type filter, and they add both parameters
		// together. A null or any other type sends neither. The value is "null|" followed by
		// type.value().
		if (type != null
				&& (type == UserType.NON_TELEFONICA || type == UserType.TELEFONICA)) {
            parameters.put("includeAttributes", "ca_userTypes");
			parameters.put("ca_userTypes", "null|" + type.value());
		}

		// A null or empty offer sends no ca_commercialoffer parameter.
		if (commercialOffer != null && !commercialOffer.isEmpty()) {
            parameters.put("ca_commercialoffer", commercialOffer);
        }
        
        this.url = this.buildUrl();
        this.setPriority(0);
    }
    
    @Override
	public final Type responseType(){
		// Deserialization of a nested lists inside response.data array.
		return new ChildLinkType(this).getType();
	}

	@Override
	public final void processOffline(final Object response) {
		List<GVPPidPaginatedList<ItaasLink>> ll = ((List<GVPPidPaginatedList<ItaasLink>>) response);
		String comm = new StringBuilder()
			.append("[processOffline] compacting GVPPaginatedList<ItaasLink> size=")
			.append(ll == null ? 0 : ll.size()).toString();
        // A null or empty list has nothing to compact.
        if(ll == null || ll.size() <= 0)
        	return;

        // When there is one GVPPidPaginatedList<ItaasLink> object,
        // there are many ItaasLink (channels).
        for(GVPPidPaginatedList<ItaasLink> nl : ll){
        	// Each paginated list is compacted before its links. Its list field is iterated
        	// afterwards, so compact must leave that list non-null.
        	GVPPidPaginatedList.compact(nl);
        	for(ItaasLink link : nl.list){
	        	ItaasLink.compact(link);
	        }
        }
    }
	
}
