/*
 * Translates ITAAS quality names into ranked constants, with NONE ranked after LD.
 */
package com.melvero.mca.gvpclient.model.itaas;

/**
 * Stream quality as ITAAS names it; a lower quality has a larger int value.
 */
public enum ItaasQualityType {
    FHD("FHD", 1),
    HD("HD", 2),
    SD("SD", 3),
    LD("LD", 4),
    NONE("", 5);

    private final String value;
    private final int intValue;

    ItaasQualityType(String value, int intValue) {
        this.value = value;
        this.intValue = intValue;
    }

    public final int getIntValue() {
        return intValue;
    }

    public final String value() {
        return value;
    }

    /**
     * Matches the name ignoring case, so "fhd" gives FHD with rank 1; null or an unknown name
     * gives NONE with rank 5.
     */
    public static ItaasQualityType fromString(String value) {
        for (ItaasQualityType type : values()) {
            if (type.value().equalsIgnoreCase(value))
                return type;
        }
        return NONE;
    }
}
