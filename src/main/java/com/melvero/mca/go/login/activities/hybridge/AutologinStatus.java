/*
 * Maps integer status codes to named autologin outcomes, and fromInt turns a code back into its
 * constant.
 */
package com.melvero.mca.go.login.activities.hybridge;

public enum AutologinStatus {
	OK(0),
	ERROR_UNKNOWN(1),
	ERROR_SERVICE_TV_NOT_AVAILABLE(2),
	ERROR_USER_SUSPENDED(3),
	ERROR_USER_TRYING_ROAMING(4),
	ERROR_IN_REGISTRATION_PROCESS(5),
	REGISTRATION(6);
	
	private final int _value;
	
	/**
	 * Scans values() and compares the stored code, not the ordinal. For example, fromInt(4) gives
	 * ERROR_USER_TRYING_ROAMING, while fromInt(42) matches nothing and falls back to
	 * ERROR_UNKNOWN.
	 */
	public static AutologinStatus fromInt(int value) {
		for (AutologinStatus val : AutologinStatus.values()) {
			if( val.getValue() == value )
				return val;
		}
		return ERROR_UNKNOWN;
	}
	
	AutologinStatus(int value) {
		_value = value;
	};
	
	public final int getValue() {
		return _value;
	}
} // AutologinStatus
