package com.melvero.mca.gvpclient.requests.content.user;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.SimpleItem;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The titles the user rented, with their rental period (UserService.svc/GetRentedItems).
 */
public class GetRentedItemsRequest extends UniapiRequest<List<SimpleItem>> {

	public GetRentedItemsRequest(GvpSession session) {
		super(session);
		servicePath = "UserService.svc/";
		methodName = "GetRentedItems";
	}

	@Override
	public Type getType() {
		return new TypeReference<GvpResponse<List<SimpleItem>>>() {
		}.getType();
	}
}
