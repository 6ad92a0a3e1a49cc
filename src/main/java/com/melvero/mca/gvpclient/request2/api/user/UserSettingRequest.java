package com.melvero.mca.gvpclient.request2.api.user;

import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.request2.api.ApiRequest;

import org.codehaus.jackson.type.TypeReference;

import java.lang.reflect.Type;

/**
 * Changes one of the user's settings: the password (GET user/password?oldPassword=..&newPassword=..,
 * refused unless the old one is the user's) or this device's name (GET device/name?name=..).
 */
public class UserSettingRequest extends ApiRequest<Boolean> {

	public static UserSettingRequest changePassword(GvpSession session, String oldPassword, String newPassword) {
		UserSettingRequest request = new UserSettingRequest(session, "user/password");
		request.params.put("oldPassword", oldPassword);
		request.params.put("newPassword", newPassword);
		return request;
	}

	public static UserSettingRequest deviceName(GvpSession session, String name) {
		UserSettingRequest request = new UserSettingRequest(session, "device/name");
		request.params.put("name", name);
		return request;
	}

	private UserSettingRequest(GvpSession session, String path) {
		super(session, path);
	}

	@Override
	public Type getResponseType() {
		return new TypeReference<GvpResponse<Boolean>>() {
		}.getType();
	}
}
