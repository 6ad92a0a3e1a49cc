package com.melvero.mca.gvpclient.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages the storage of the notification registration id
 */
public class RegistrationStore {
	private static final String TAG_PREFS = "a";
	/**
	 * A preference file separate from "gvpsession" and named after this class, so clearing one
	 * leaves the other.
	 */
	private static final String PREFS_NAME = RegistrationStore.class.getCanonicalName();
		
	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public static void clear(Context ctx) {
		SharedPreferences.Editor editor = getPrefs(ctx).edit();
		editor.clear(); 
		editor.commit();
	}

	/**
	 * Returns an empty string when no id is stored.
	 */
	public static String getRegistrationId(Context ctx) {
		return getPrefs(ctx).getString("registration_id", "");
	}

	/**
	 * Keeps the push registration id that the next session sends as its notification token.
	 */
	public static void setRegistrationId(Context ctx, String registrationId) {
		getPrefs(ctx).edit().putString("registration_id", registrationId).commit();
	}
}
