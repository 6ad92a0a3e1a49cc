/*
 * Holds three lookup arrays, each indexed by an enum constant's ordinal, that turn selected
 * constants into the case numbers 1 or 2; every other constant reads 0. The first array covers OK
 * and REGISTRATION, the second covers the suspended and roaming errors, and the third covers the
 * parental and purchase PIN types. All three are filled once, in the static block below.
 */
package com.melvero.mca.go.login.oidc.activities;

import com.melvero.mca.go.login.activities.hybridge.AutologinStatus;
import com.melvero.mca.gvpclient.model.type.PinType;

public final class OidcSwitchMaps {

	public static final int[] $SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus = new int[AutologinStatus.values().length];
	/**
	 * Declared without an initializer, this static final field must be assigned exactly once in
	 * the static block, which happens before any other class can read it.
	 */
	public static final int[] $SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus$;
	public static final int[] $SwitchMap$com$pdi$mca$gvpclient$model$type$PinType;

	static {
		$SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus[AutologinStatus.OK.ordinal()] = 1;
		$SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus[AutologinStatus.REGISTRATION.ordinal()] = 2;
		$SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus$ = new int[AutologinStatus.values().length];
		$SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus$[AutologinStatus.ERROR_USER_SUSPENDED.ordinal()] = 1;
		$SwitchMap$com$pdi$mca$go$login$activities$hybridge$AutologinStatus$[AutologinStatus.ERROR_USER_TRYING_ROAMING.ordinal()] = 2;
		// Sized from PinType.values().length, so ordinal() of every PinType constant is a valid
		// index; the unset PIN types read 0.
		$SwitchMap$com$pdi$mca$gvpclient$model$type$PinType = new int[PinType.values().length];
		$SwitchMap$com$pdi$mca$gvpclient$model$type$PinType[PinType.PARENTALCONTROL.ordinal()] = 1;
		$SwitchMap$com$pdi$mca$gvpclient$model$type$PinType[PinType.PURCHASECONTROL.ordinal()] = 2;
	}
}
