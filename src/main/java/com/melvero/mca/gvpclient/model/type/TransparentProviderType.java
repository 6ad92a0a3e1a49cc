/*
 * Provider constants numbered 0 to 2, with UNKNOWN at 0; fromInt gives UNKNOWN for any other
 * number, so fromInt(5) and fromInt(0) return the same constant.
 */
package com.melvero.mca.gvpclient.model.type;

public enum TransparentProviderType {
    UNKNOWN(0),
    HBO(1),
    FOX(2);

    private final int value;

    TransparentProviderType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static TransparentProviderType fromInt(int intType) {
        for (TransparentProviderType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }
}
