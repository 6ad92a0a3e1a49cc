package com.melvero.mca.go.tagging.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melvero.mca.go.application.PayTVApplication;

/**
 * What the analytics report about the app itself.
 */
public final class TaggingConfig {

	private TaggingConfig() {
	}

	/** The installed version name ("" when it can't be read). */
	public static String getAppVersion() {
		Context context = PayTVApplication.getAppContext();
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version != null ? version : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
