package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

/**
 * Key values for Android phones or tablets: their default settings.
 */
public class AndroidKeyValues {
	@Key("DefaultSettings")
	public DefaultSettings defaultSettings;

	public static class DefaultSettings {
		/** Firebase sender id of the push messages. */
		@Key("GcmSenderId")
		public String gcmSenderId;
	}
}
