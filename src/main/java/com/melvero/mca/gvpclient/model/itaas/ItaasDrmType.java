/*
 * Pairs each ITAAS DRM name with a DrmType constant, so text read from a stream can be turned into
 * the app's DRM number.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.melvero.mca.gvpclient.model.type.DrmType;

/**
 * DRM type of an ITAAS stream.
 */
public enum ItaasDrmType {
    DASH("Widevine", DrmType.DASH_WIDEVINE),
    PLAY_READY("PlayReady", DrmType.PLAYREADY),
    UNKNOWN("", DrmType.UNKNOWN);

    private final String value;
    private final DrmType drmType;

    ItaasDrmType(String value, DrmType drmType) {
        this.value = value;
        this.drmType = drmType;
    }

    /**
     * The DRM type's number as a Media holds it.
     */
    public final int getIntValue() {
        // Delegates to DrmType.value(): PLAY_READY gives 1, DASH gives 2 and UNKNOWN gives 0.
        return drmType.value();
    }

    public final String value() {
        return value;
    }

    /**
     * Matches ignoring case, so "widevine" yields DASH; null or unmatched text yields UNKNOWN.
     */
    public static ItaasDrmType fromString(String value) {
        for (ItaasDrmType type : values()) {
            if (type.value().equalsIgnoreCase(value))
                return type;
        }
        return UNKNOWN;
    }
}
