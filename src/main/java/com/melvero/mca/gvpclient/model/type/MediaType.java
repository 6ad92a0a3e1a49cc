/*
 * Media kinds with numbers, found either by number or by constant name.
 */
package com.melvero.mca.gvpclient.model.type;

public enum MediaType {
    UNKNOWN(0),
    MOVIE(1),
    TRAILER(2);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static MediaType fromInt(int intType) {
        for (MediaType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }

    /**
     * Compares against name(), not value(), ignoring case: "trailer" gives TRAILER, while null or
     * "2" gives UNKNOWN.
     */
    public static MediaType fromString(String name) {
        for (MediaType type : values()) {
            if (type.name().equalsIgnoreCase(name))
                return type;
        }
        return UNKNOWN;
    }
}
