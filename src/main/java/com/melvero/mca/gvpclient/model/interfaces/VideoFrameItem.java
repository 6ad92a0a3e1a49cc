package com.melvero.mca.gvpclient.model.interfaces;

/**
 * An item shown with a frame of its video (catch-up covers).
 */
public interface VideoFrameItem {
	String getVideoFrameImageUrl();
}
