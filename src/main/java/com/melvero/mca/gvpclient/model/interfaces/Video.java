package com.melvero.mca.gvpclient.model.interfaces;

import com.melvero.mca.gvpclient.model.type.QualityType;
import com.melvero.mca.gvpclient.model.type.StreamingType;

/**
 * A playable video: its id and the URL it plays from.
 */
public interface Video {
	long getId();

	String getUrl();
	QualityType getQuality();

	default StreamingType getStreamingType() {
		return StreamingType.UNKNOWN;
	}

	/** The DRM licence server of the video; null for the player's default. */
	default String getLicenseServerUrl() {
		return null;
	}

	/** DrmType value of the video's protection. */
	default int getDrm() {
		return 0;
	}
}
