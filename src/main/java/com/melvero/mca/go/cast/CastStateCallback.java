/*
 * Forwards every cast state change from the Cast framework to the EventBus as a
 * CastStateChangedEvent; CastManager registers it in registerListeners.
 */
package com.melvero.mca.go.cast;

import com.google.android.gms.cast.framework.CastStateListener;
import com.melvero.mca.go.player.events.cast.CastStateChangedEvent;

import org.greenrobot.eventbus.EventBus;

final class CastStateCallback implements CastStateListener {
	final CastManager manager;
	
	
	CastStateCallback(final CastManager manager) {
		this.manager = manager;
	}

	
	@Override
	public final void onCastStateChanged(int newState) {
		EventBus.getDefault().post(new CastStateChangedEvent(newState));
	}
}
