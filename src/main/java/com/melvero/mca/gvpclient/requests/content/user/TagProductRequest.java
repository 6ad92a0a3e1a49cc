package com.melvero.mca.gvpclient.requests.content.user;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.TagType;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Tags a product for the user: watched, in "My list", followed (UserService.svc/TagProduct).
 */
public class TagProductRequest extends UniapiRequest<Boolean> {

	public TagProductRequest(GvpSession session, ProductType productType, long productId, TagType tagType, Object tagValue) {
		super(session);
		servicePath = "UserService.svc/";
		methodName = "TagProduct";
		mQueryStringParams.put("productType", String.valueOf(productType.value()));
		mQueryStringParams.put("productId", String.valueOf(productId));
		mQueryStringParams.put("tagType", String.valueOf(tagType.value()));
		mQueryStringParams.put("tagValue", String.valueOf(tagValue));
	}

	@Override
	public Type getType() {
		return new TypeReference<GvpResponse<Boolean>>() {
		}.getType();
	}
}
