/*
 * Sets up a UniapiRequest for one call by assigning its fields after the base constructor, and
 * gives the full generic type its reply is parsed into.
 */
package com.melvero.mca.gvpclient.request2.uniapi.rights;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The user's rights (UserService.svc/GetUserRights at the given endpoint).
 */
public class UserRightsRequest extends UniapiRequest<List<UserRight>> {

	public UserRightsRequest(GvpSession session, String endpoint) {
		super(session);
		// Assigned after super(session), so it replaces any endpoint the base constructor set.
		this.endpoint = endpoint;
		servicePath = "UserService.svc/";
		methodName = "GetUserRights";
	}

	@Override
	public Type getType() {
		// The anonymous subclass keeps GvpResponse<List<UserRight>> past erasure, so the list's
		// elements parse as UserRight.
		return new TypeReference<GvpResponse<List<UserRight>>>() {
		}.getType();
	}
}
