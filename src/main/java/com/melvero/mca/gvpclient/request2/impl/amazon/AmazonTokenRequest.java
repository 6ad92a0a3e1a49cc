package com.melvero.mca.gvpclient.request2.impl.amazon;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.AmazonToken;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The user's Amazon token: activate the account or go to Amazon (GET amazon/token).
 */
public class AmazonTokenRequest extends ApiRequest<AmazonToken> {

	public AmazonTokenRequest(GvpSession session) {
		super(session, "amazon/token");
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<AmazonToken>>() {
		}.getType();
	}
}
