/*
 * Receives the Firebase instance-id result and always stores its token in analytics. It registers
 * the token with the current session only when that session exists, its access token has not
 * expired, and the device check allows token registration.
 */
package com.melvero.mca.go.notifications.firebase;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;
import com.melvero.mca.go.analytics.AnalyticsTracker;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;

final class TokenSuccessHandler implements OnSuccessListener<InstanceIdResult> {

	final Context context;

	TokenSuccessHandler(Context context) {
		this.context = context;
	}

	@Override
	public final void onSuccess(InstanceIdResult instanceIdResult) {
		String token = instanceIdResult.getToken();
		Log.d(FirebaseTokenFetcher.TAG, " [getFirebaseInstanceId.onSuccess] token received");

		// save the token into analytics
		AnalyticsTracker.setPushToken(token);

		// validate if the session is still valid
		GvpSession session = GvpClient.getSession();
		if (session != null && !session.accessToken.isExpired() && DeviceSecurityChecker.isTokenRegistrationAllowed(context)) {
			// validate if the user is logged
			GvpSession newSession = GvpClient.getSession();
			// The session is read a second time and checked again before the token is set.
			// register gets a null listener, so its result is not observed.
			if (newSession != null && !newSession.accessToken.isExpired()) {
				if (token != null) {
					newSession.notificationToken = token;
					newSession.register((GVPSessionListener) null);
				}
			}

		}
	}

}
