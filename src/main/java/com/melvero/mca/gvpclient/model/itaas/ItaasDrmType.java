package com.melvero.mca.gvpclient.model.itaas;

/**
 * DRM type of an ITAAS stream.
 */
public enum ItaasDrmType {
    DASH("Widevine"),
    PLAY_READY("PlayReady"),
    UNKNOWN("");

    private final String value;

    ItaasDrmType(String value) {
        this.value = value;
    }

    public final String value() {
        return value;
    }

    public static ItaasDrmType fromString(String value) {
        for (ItaasDrmType type : values()) {
            if (type.value().equalsIgnoreCase(value))
                return type;
        }
        return UNKNOWN;
    }
}
