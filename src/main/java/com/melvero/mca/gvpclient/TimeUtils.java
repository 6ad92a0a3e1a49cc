package com.melvero.mca.gvpclient;

import java.util.List;

import com.melvero.mca.gvpclient.model.config.KeyValues;

import java.util.TimeZone;

/**
 * Configuration of the GVP client: the device's identity towards the backend and the base URL
 * of each API. The app fills it from its settings (tests point the URLs at a local server) and
 * hands it to GvpClient.initialize. Also holds the key values the server sends.
 */
public class TimeUtils {

	/** Base URL of the GVP API (sessions, user, channel map, key values, PVR), ending in "/". */
	public String gvpUrl;
	/** Base URL of the ITAAS catalogue API ("contents"), ending in "/". */
	public String itaasUrl;
	/** Base URL of the UniAPI services ("*.svc/"), ending in "/". */
	public String uniapiUrl;

	public String oemClient;
	public int appId;
	public String prefix;
	public String system = "android";
	public int deviceTypeId;
	/** Device types sent as ca_devicetypes, comma-separated. */
	public String deviceTypes;
	/** Device types of the live channel queries, comma-separated. */
	public String channelDeviceTypes;
	/** Base URL of the conditional-access (licence) service the cast receiver is told. */
	public String caUrl;
	/** Id of the platform instance the cast receiver is told. */
	public String instanceId;
	/** Seconds between playback heartbeats. */
	public int playbackHeartbeatInterval = 60;

	/** Key and base URL of the analytics service. */
	public String analyticsKey;
	public String analyticsUrl;
	/** This device's id (the platform's id of the install). */
	public String deviceId;
	/** Images shown on the landing before login (URLs), or null. */
	public List<String> landingImages;
	/** Countries the user may pick at login (panic mode), or null. */
	public List<String> countries;

	private static KeyValues keyValues;

	/** The signed-in user's id, as the analytics account. */
	public String accountId() {
		return String.valueOf(GvpClient.getUserId());
	}

	public String deviceId() {
		return deviceId;
	}

	public List<String> getLandingImages() {
		return landingImages;
	}

	public List<String> getCountries() {
		return countries;
	}

	public String getSystem() {
		return system;
	}

	public String getDeviceTypes() {
		return deviceTypes;
	}

	public String getChannelDeviceTypes() {
		return channelDeviceTypes != null ? channelDeviceTypes : deviceTypes;
	}

	/**
	 * The key values last received (null before the first session).
	 */
	public KeyValues getConfiguration() {
		return keyValues;
	}

	public static void setKeyValues(KeyValues values) {
		keyValues = values;
	}

	public static KeyValues getKeyValues() {
		return keyValues;
	}

	/**
	 * The time zone programme times are shown in: the device's.
	 */
	public static TimeZone getDefaultTimeZone() {
		return TimeZone.getDefault();
	}

	/**
	 * Now, in epoch milliseconds.
	 */
	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Now, in epoch seconds.
	 */
	public static long currentTimestamp() {
		return System.currentTimeMillis() / 1000L;
	}

	@Override
	public String toString() {
		return "TimeUtils{gvpUrl='" + gvpUrl + "', itaasUrl='" + itaasUrl + "', uniapiUrl='" + uniapiUrl
				+ "', oemClient='" + oemClient + "', appId=" + appId + ", prefix='" + prefix + "', system='" + system
				+ "', deviceTypeId=" + deviceTypeId + ", deviceTypes='" + deviceTypes + "'}";
	}
}
