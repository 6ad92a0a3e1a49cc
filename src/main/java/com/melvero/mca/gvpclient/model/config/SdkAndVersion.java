package com.melvero.mca.gvpclient.model.config;

/**
 * Versions of the app the configuration names; a version not configured is UNDEFINED.
 */
public final class SdkAndVersion {

	public static final String UNDEFINED = "";

	private SdkAndVersion() {
	}
}
