/*
 * Builds the UserService call that lists the user's current episodes, with a plain list as the
 * reply.
 */
package com.melvero.mca.gvpclient.request.uniapi.tags;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.CurrentEpisode;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The episodes the user is watching, one per series (UserService.svc/GetUserCurrentEpisodes).
 */
public class GetUserCurrentEpisodesRequest extends UniapiRequest<List<CurrentEpisode>> {

	public GetUserCurrentEpisodesRequest(GvpSession session) {
		super(session);
		servicePath = "UserService.svc/";
		// Because methodName is set, the URL and request key use "GetUserCurrentEpisodes" whatever
		// requestKey holds.
		methodName = "GetUserCurrentEpisodes";
	}

	@Override
	public Type getType() {
		// The reply data is parsed as a plain List<CurrentEpisode>, not a paginated list.
		return new TypeReference<GvpResponse<List<CurrentEpisode>>>() {
		}.getType();
	}
}
