/*
 * Builds the UserService call for the user's movie tags, which answers with a GVPPaginatedList.
 */
package com.melvero.mca.gvpclient.request.uniapi.tags;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.MovieTag;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * The user's tags on movies and series (UserService.svc/GetUserMovieTags), one page.
 */
public class GetUserMovieTagsRequest extends UniapiRequest<GVPPaginatedList<MovieTag>> {

	/**
	 * No offset or limit params are added, since the class extends UniapiRequest directly rather
	 * than UniapiPaginatedRequest.
	 */
	public GetUserMovieTagsRequest(GvpSession session) {
		super(session);
		servicePath = "UserService.svc/";
		methodName = "GetUserMovieTags";
	}

	@Override
	public Type getType() {
		// The envelope's data is parsed into a GVPPaginatedList<MovieTag>.
		return new TypeReference<GvpResponse<GVPPaginatedList<MovieTag>>>() {
		}.getType();
	}
}
