package com.melvero.mca.gvpclient.model.interfaces;

/**
 * A playable video: its id and the URL it plays from.
 */
public interface Video {
	long getId();

	String getUrl();
}
