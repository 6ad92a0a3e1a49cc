/*
 * Holds one lookup array, indexed by AutologinStatus ordinal, that yields 1 for
 * ERROR_USER_SUSPENDED, 2 for ERROR_USER_TRYING_ROAMING and 0 for every other status.
 */
package com.melvero.mca.go.login.oidc.activities;

import com.melvero.mca.go.login.activities.hybridge.AutologinStatus;

public final class OidcStatusSwitchMap {

	/**
	 * Sized by values().length so each constant has a slot, and slots not set below keep Java's
	 * default of 0.
	 */
	public static final int[] $SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus = new int[AutologinStatus.values().length];

	static {
		$SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus[AutologinStatus.ERROR_USER_SUSPENDED.ordinal()] = 1;
		$SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus[AutologinStatus.ERROR_USER_TRYING_ROAMING.ordinal()] = 2;
	}
}
