package com.melvero.mca.go.notifications.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melvero.mca.go.application.PayTVApplication;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.notifications.FirebaseAppInitializer;
import com.melvero.mca.gvpclient.TimeUtils;

/**
 * Generates a Firebase ID token to be used on Firebase Cloud messages and
 * registers it in the current session when allowed.
 */
public class FirebaseTokenFetcher {

	static final String TAG = "a";

	/**
	 * Generates a new notification token for the current app instance.
	 */
	public static void fetchPushToken() {
		// No token is requested until the configuration and its key values are loaded, because the
		// sender id is read from them.
		if (PayTVConfiguration.getInstance().config == null) {
			return;
		}
		PayTVConfiguration.getInstance();
		if (TimeUtils.getKeyValues() == null) {
			return;
		}
		Context context = PayTVApplication.getContext();
		if (context == null) {
			return;
		}
		Log.d(TAG, "[FirebaseWrappergetFirebaseInstanceId] name:" + "CustomApp");
		// The named app carries the sender id from GVP, if GVP supplies one.
		FirebaseApp app = FirebaseAppInitializer.getOrCreateFirebaseApp(context, "CustomApp");
		FirebaseInstanceId instance;
		// set the Firebase application instance depending of how it is
		// configured
		if (app != null) {
			Log.d(TAG, "[FirebaseWrappergetFirebaseInstanceId] name:" + "CustomApp" + " --> getInstance");
			instance = FirebaseInstanceId.getInstance(app);
		} else {
			// If the named app could not be created, the default Firebase instance is used
			// instead.
			instance = FirebaseInstanceId.getInstance();
		}

		// generate the id token
		instance.getInstanceId()
				.addOnSuccessListener(new TokenSuccessHandler(context))
				.addOnFailureListener(new TokenFailureLogger())
				.addOnCompleteListener(new TokenCompleteLogger());
	}

}
