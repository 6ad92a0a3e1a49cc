package com.melvero.mca.gvpclient.request2.api.session;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.model.AccessToken;
import com.melvero.mca.gvpclient.request2.GvpResponse;

/**
 * Reply of a session start or reconnect: the envelope plus the new token,
 * {"status":0,"message":"OK","data":true,"token":{"AccessToken":"...","ExpirationDate":ms}}.
 */
public class SessionStartResponse extends GvpResponse<Boolean> {
	@Key("token")
	public AccessToken accessToken;
}
