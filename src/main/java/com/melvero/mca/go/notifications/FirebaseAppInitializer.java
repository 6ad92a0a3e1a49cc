package com.melvero.mca.go.notifications;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.config.AndroidKeyValues;
import com.melvero.mca.gvpclient.model.config.KeyValues;

import java.util.List;

/**
 * A centralized place to initialize the Firebase app
 */
public final class FirebaseAppInitializer {

	/**
	 * Looks for a Firebase app with given name and returns it. If not found a
	 * new one is created instead.
	 * 
	 * @param context
	 *            The app context
	 * @param name
	 *            String name of desired Firebase app
	 * 
	 * @return FirebaseApp
	 */
	public static FirebaseApp getOrCreateFirebaseApp(Context context, String name) {
		// First look for the desired Firebase app
		FirebaseApp firebaseApp = findFirebaseApp(FirebaseApp.getApps(context), name);

		if (firebaseApp != null) {
			return firebaseApp; // Firebase app already exists
		} else {
			try {
				// Then creates a new Firebase app
				Log.d(FirebaseAppInitializer.class.getSimpleName(), "[initializeFirebaseApp] name:" + name);

				// The new app copies the application id of the default Firebase app, so the
				// default app must already exist; otherwise getInstance throws
				// IllegalStateException, which the catch below handles.
				FirebaseOptions.Builder builder = new FirebaseOptions.Builder()
						.setApplicationId(FirebaseApp.getInstance().getOptions().getApplicationId());

				// An empty configured sender id becomes null, so no sender id is set unless GVP
				// supplies one.
				String gcmSenderId = (PayTVConfiguration.gcmSenderId.equals("")) ? null : String.valueOf(PayTVConfiguration.gcmSenderId);

				// a sender id configured in GVP overrides the default one
				PayTVConfiguration.getInstance();
				KeyValues keyValues = TimeUtils.getKeyValues();
				boolean isTvDpi = false; // if false, android phone
				// Tablets read the tabAndroid key values and phones the sphAndroid ones.
				isTvDpi = DeviceUtils.isTablet(context);
				if (keyValues != null) {
					AndroidKeyValues androidResource = (isTvDpi) ? keyValues.tabAndroid : keyValues.sphAndroid;

					// Only a non-null sender id from GVP replaces the configured one; a missing
					// level at any depth keeps the earlier value.
					if (androidResource != null && androidResource.defaultSettings != null
							&& androidResource.defaultSettings.gcmSenderId != null) {
						gcmSenderId = androidResource.defaultSettings.gcmSenderId;
					}
				}

				Log.d("GCM_SENDER_ID", "[getGCMSenderIDFromGVP]: SENDER_ID=" + gcmSenderId);

				builder.setGcmSenderId(gcmSenderId);

				firebaseApp = FirebaseApp.initializeApp(context, builder.build(), name);
			} catch (IllegalStateException e) {
				// A failed creation, such as a name another caller has already registered, falls
				// back to a second lookup, which may still return null.
				Log.e(FirebaseAppInitializer.class.getSimpleName(),
						"Error generating a new FirebaseApp: " + e.getMessage());

				// just in case of problems looks again for the desired Firebase app
				firebaseApp = findFirebaseApp(FirebaseApp.getApps(context), name);
			}

			return firebaseApp;
		}
	}

	/**
	 * Looks for a Firebase app with given name.
	 * 
	 * @param apps
	 *            A list of current FirebaseApp
	 * @param name
	 *            String name of desired Firebase app
	 * 
	 * @return FirebaseApp
	 */
	private static FirebaseApp findFirebaseApp(List<FirebaseApp> apps, String name) {
		Log.d(FirebaseAppInitializer.class.getSimpleName(), "[lookForFirebaseApp] name:" + name);

		//Firebase app already exists?
		for (FirebaseApp fApp : apps) {
			// Names match case-insensitively, so "customapp" finds an app named "CustomApp".
			if (fApp.getName().equalsIgnoreCase(name)) {
				Log.d(FirebaseAppInitializer.class.getSimpleName(), "[lookForFirebaseApp] name:" + name + " FOUND!");
				return fApp;
			}
		}

		Log.d(FirebaseAppInitializer.class.getSimpleName(), "[lookForFirebaseApp] name:" + name + " not found");
		return null;
	}
}
