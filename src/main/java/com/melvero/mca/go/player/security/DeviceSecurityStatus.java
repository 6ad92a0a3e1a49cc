/*
 * Lists the device security states, each holding a string equal to its constant name, and maps
 * such strings back to states.
 */
package com.melvero.mca.go.player.security;

/**
 * Enumerado de los posibles estados de seguridad del dispositivo.
 *
 */
public enum DeviceSecurityStatus {

	UNTESTED ("UNTESTED"),
	PERSONALISATION ("PERSONALISATION"),
	ROOTED ("ROOTED"),
	INSECURE ("INSECURE"),
	SAFE ("SAFE");
	
	public final String value;

    private DeviceSecurityStatus(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive, and unknown strings fall back to UNTESTED; a null
     * argument throws because equals is called on it.
     */
    public static DeviceSecurityStatus fromValue(String value) {
		for (DeviceSecurityStatus e : values()) {
            if (value.equals(e.value)) {
                return e;
            }
        }
		return UNTESTED;
    }
}
