/*
 * A channel item with its image, titles, call letters and pid.
 */
package com.melvero.mca.gvpclient.model.interfaces;

public interface ChannelItem extends Item {
	String getChannelImageUrl();

	String getTitle();

	String getCallLetter();

	String getTitleMenu();

	String getPid();
}
