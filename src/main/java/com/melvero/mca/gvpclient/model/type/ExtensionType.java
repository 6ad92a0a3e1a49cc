/*
 * Extension kinds numbered 0 to 2; fromInt searches every constant and returns UNKNOWN for any
 * other number, such as 7.
 */
package com.melvero.mca.gvpclient.model.type;

public enum ExtensionType {
    UNKNOWN(0),
    CHANNEL(1),
    PERSONAL(2);

    private final int value;

    ExtensionType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static ExtensionType fromInt(int intType) {
        for (ExtensionType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }
}
