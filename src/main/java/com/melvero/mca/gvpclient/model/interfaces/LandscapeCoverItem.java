package com.melvero.mca.gvpclient.model.interfaces;

/**
 * An item shown with a landscape cover.
 */
public interface LandscapeCoverItem {
	String getLandscapeCoverImageUrl();
}
