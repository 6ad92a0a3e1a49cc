/*
 * Names configuration groups by string. Every constant's value is spelled exactly like its enum
 * name, and toString returns that value, so printing a constant gives that same string.
 */
package com.melvero.mca.gvpclient.model.param;

public enum KeyValuesGroup {
	CHANNELMAP("CHANNELMAP"), 
	ANALYTICS("ANALYTICS"),
	DEFAULTSETTINGS("DEFAULTSETTINGS"),
	PLAYER("PLAYER"),
	RESUME("RESUME"),
	LANGUAGE_ORDER("LANGUAGE_ORDER"),
	GENERAL("GENERAL"),
	SIA("SIA"),
	RECOMM("RECOMM"),
	RECOMM_STATUS("RECOMM_STATUS"),	
	PLAYBACK("PLAYBACK"),
	NETFLIX("NETFLIX"),
	SSO("SSO"),
	INAPP("INAPP"),
	D2P("D2P"),
    SUBSCRIPTIONS("SUBSCRIPTIONS"),
	COMMERCIAL_OFFER("COMMERCIAL_OFFER"),
	AMAZON("AMAZON"),
	UPDATE("UPDATE"),
	FEATURE_TOGGLES("FEATURE_TOGGLES"),
	BINGE_WATCHING("BINGE_WATCHING"),
	AUTH("AUTH"),
    AURA("AURA"),
	;

	// Construction
	private String value;
    /**
     * The value is fixed when the enum loads and never reassigned.
     */
    private KeyValuesGroup(String value) { this.value = value; }

    /**
     * Returns the value, not the enum name.
     */
    @Override public final String toString()                        { return value(); }
    public final String value()                          { return value; }
}
