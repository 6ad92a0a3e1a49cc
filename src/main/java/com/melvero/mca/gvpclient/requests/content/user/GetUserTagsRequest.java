package com.melvero.mca.gvpclient.requests.content.user;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.UserTag;
import com.melvero.mca.gvpclient.model.type.TagType;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The titles the user tagged with one tag type, with their content (UserService.svc/GetUserTags);
 * with subscribedOnly, only those the user's subscriptions cover.
 */
public class GetUserTagsRequest extends UniapiRequest<List<UserTag>> {

	public GetUserTagsRequest(GvpSession session, TagType tagType, boolean subscribedOnly) {
		super(session);
		servicePath = "UserService.svc/";
		methodName = "GetUserTags";
		mQueryStringParams.put("tagType", String.valueOf(tagType.value()));
		if (subscribedOnly) {
			mQueryStringParams.put("subscribedOnly", "true");
		}
	}

	@Override
	public Type getType() {
		return new TypeReference<GvpResponse<List<UserTag>>>() {
		}.getType();
	}
}
