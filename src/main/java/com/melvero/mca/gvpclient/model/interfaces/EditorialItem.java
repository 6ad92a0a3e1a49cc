/*
 * An item that also gives an editorial image URL for display.
 */
package com.melvero.mca.gvpclient.model.interfaces;

public interface EditorialItem extends Item {
	String getEditorialImageUrl();
}
