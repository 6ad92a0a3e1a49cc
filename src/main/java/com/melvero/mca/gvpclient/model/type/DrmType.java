/*
 * DRM kinds with the numbers that ItaasDrmType.getIntValue hands out; fromInt(2) gives
 * DASH_WIDEVINE, and any unmatched number gives UNKNOWN.
 */
package com.melvero.mca.gvpclient.model.type;

public enum DrmType {
    UNKNOWN(0),
    PLAYREADY(1),
    DASH_WIDEVINE(2);

    private final int value;

    DrmType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static DrmType fromInt(int intType) {
        for (DrmType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }
}
