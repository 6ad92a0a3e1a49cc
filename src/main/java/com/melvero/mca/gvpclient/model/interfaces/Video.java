package com.melvero.mca.gvpclient.model.interfaces;

import com.melvero.mca.gvpclient.model.type.QualityType;

/**
 * A playable video: its id and the URL it plays from.
 */
public interface Video {
	long getId();

	String getUrl();
	QualityType getQuality();
}
