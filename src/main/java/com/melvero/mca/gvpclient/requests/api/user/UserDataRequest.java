package com.melvero.mca.gvpclient.requests.api.user;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.Autocomplete;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The catalogue terms that complete what the user typed, for the user's account (GET
 * user/autocomplete). fields names the catalogue fields searched (the settings' suggestionsConfig).
 */
public class UserDataRequest extends ApiRequest<Autocomplete> {

	public UserDataRequest(GvpSession session, String query, String fields, long accountId) {
		super(session, "user/autocomplete");
		params.put("query", query);
		if (fields != null) {
			params.put("fields", fields);
		}
		params.put("accountId", String.valueOf(accountId));
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<Autocomplete>>() {
		}.getType();
	}
}
