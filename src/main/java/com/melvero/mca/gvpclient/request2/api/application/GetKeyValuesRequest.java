/*
 * Builds the application key-values call, which asks for every KeyValuesGroup at once and gets
 * back a KeyValues model.
 */
package com.melvero.mca.gvpclient.request2.api.application;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.config.KeyValues;
import com.melvero.mca.gvpclient.model.param.KeyValuesGroup;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import java.util.Arrays;
import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The application's key values of every KeyValuesGroup, one Global section per group (GET application/keyvalues).
 */
public class GetKeyValuesRequest extends ApiRequest<KeyValues> {

	public GetKeyValuesRequest(GvpSession session) {
		// The session constructor sends the bearer token when there is one; no httpMethod is set
		// here.
		super(session, "application/keyvalues");
		// Every KeyValuesGroup constant, in declaration order, goes into the single "groups" value
		// through ErrorLogger.join, so adding a constant to the enum widens the request.
		params.put("groups", ErrorLogger.join(Arrays.asList(KeyValuesGroup.values())));
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<KeyValues>>() {
		}.getType();
	}
}
