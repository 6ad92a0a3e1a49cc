/*
 * Maps ITAAS commercialization names to constants, with value() holding the text as it arrives on
 * the wire.
 */
package com.melvero.mca.gvpclient.model.itaas;

/**
 * Commercialization type as ITAAS names it (CommercializationType field).
 */
public enum ItaasCommercializationType {
    TVOD("TVOD"),
    SVOD("SVOD"),
    NETWORK_CATCHUP("NetworkCatchup"),
    EXTERNAL_CATCHUP("ExternalCatchup"),
    TRANSPARENT_CATCHUP("TransparentCatchup"),
    UNKNOWN("");

    private final String value;

    ItaasCommercializationType(String value) {
        this.value = value;
    }

    public final String value() {
        return value;
    }

    /**
     * Scans every constant and compares ignoring case, so "svod" gives SVOD, while null or any
     * unmatched text falls back to UNKNOWN.
     */
    public static ItaasCommercializationType fromString(String value) {
        for (ItaasCommercializationType type : values()) {
            if (type.value().equalsIgnoreCase(value))
                return type;
        }
        return UNKNOWN;
    }
}
