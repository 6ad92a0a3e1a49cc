/*
 * Calls PlayerActions.onTimeTick for every broadcast it receives, without checking the intent's
 * action or extras, so whatever it is registered for drives the player's time tick.
 */
package com.melvero.mca.go.player.fragments.live.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvero.mca.go.player.events.actions.PlayerActions;

public class LivePlayerTimetickBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = LivePlayerTimetickBroadcastReceiver.class.getSimpleName(); 
    
	@Override
    public void onReceive(Context context, Intent intent) {
		String message = "[registerTimeTickBroadcastReceiver.onReceive] " + intent.getAction();
		PlayerActions.onTimeTick();
    }
}
