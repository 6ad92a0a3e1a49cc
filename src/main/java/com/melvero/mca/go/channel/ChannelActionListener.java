/*
 * Callback interface with two no-argument notifications, onReady and onCancel.
 */
package com.melvero.mca.go.channel;

public interface ChannelActionListener {
	
	public void onReady ();
	public void onCancel ();
}
