/*
 * PIN kinds numbered 1 and 2; fromInt falls back to PARENTALCONTROL for any other number, so
 * fromInt(0) gives PARENTALCONTROL.
 */
package com.melvero.mca.gvpclient.model.type;

public enum PinType {
    PARENTALCONTROL(1),
    PURCHASECONTROL(2);

    private final int value;

    PinType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static PinType fromInt(int intType) {
        for (PinType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return PARENTALCONTROL;
    }
}
