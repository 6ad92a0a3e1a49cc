/*
 * Callback interface that delivers a loaded list of ItaasChannel objects, or an error without
 * arguments.
 */
package com.melvero.mca.go.channel;

import com.melvero.mca.gvpclient.model.itaas.ItaasChannel;

import java.util.List;

public interface ChannelsListener {
	
	public void onChannelsLoaded (List<ItaasChannel> channels);
	public void onError ();
}
