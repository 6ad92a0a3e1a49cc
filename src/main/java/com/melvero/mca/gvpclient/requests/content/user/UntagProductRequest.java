package com.melvero.mca.gvpclient.requests.content.user;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.model.type.TagType;
import com.melvero.mca.gvpclient.request.uniapi.UniapiRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Removes the user's tag from a product (UserService.svc/UntagProduct).
 */
public class UntagProductRequest extends UniapiRequest<Boolean> {

	public UntagProductRequest(GvpSession session, ProductType productType, long productId, TagType tagType) {
		super(session);
		servicePath = "UserService.svc/";
		methodName = "UntagProduct";
		mQueryStringParams.put("productType", String.valueOf(productType.value()));
		mQueryStringParams.put("productId", String.valueOf(productId));
		mQueryStringParams.put("tagType", String.valueOf(tagType.value()));
	}

	@Override
	public Type getType() {
		return new TypeReference<GvpResponse<Boolean>>() {
		}.getType();
	}
}
