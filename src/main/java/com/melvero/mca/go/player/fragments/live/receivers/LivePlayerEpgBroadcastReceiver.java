/*
 * Listens for broadcasts with an "EPGEvent" extra and calls PlayerActions.onEpgFinished only when
 * that extra equals EpgEvents.END; it ignores any other value.
 */
package com.melvero.mca.go.player.fragments.live.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvero.mca.go.player.events.actions.PlayerActions;
import com.melvero.mca.gvpclient.cache.EpgEvents;

public class LivePlayerEpgBroadcastReceiver extends BroadcastReceiver {

	public static final String TAG = "LivePlayerEpgBroadcastReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String message = "[registerLiveChannelBroadcastReceiver.onReceive] " + intent.getAction() + "," + intent.getExtras().get("EPGEvent");
		// Intents must carry extras with "EPGEvent" set, or get returns null here and the equals
		// call throws.
		if (intent.getExtras().get("EPGEvent").equals(EpgEvents.END)) {
			PlayerActions.onEpgFinished();
		}
	}
}
