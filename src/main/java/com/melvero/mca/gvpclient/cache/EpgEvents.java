package com.melvero.mca.gvpclient.cache;

/**
 * Steps of an EPG refresh, sent as the extra "EPGEvent" of the ACTION broadcast.
 */
public enum EpgEvents {
	START,
	END;

	public static final String ACTION = "com.melvero.mca.gvpclient.EPG";
}
