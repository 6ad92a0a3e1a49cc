/*
 * Slot sizes numbered 0 to 3, from small to large; fromInt returns UNKNOWN for any other number,
 * such as -1.
 */
package com.melvero.mca.gvpclient.model.type;

public enum SlotType {
    UNKNOWN(0),
    SMALL(1),
    MEDIUM(2),
    LARGE(3);

    private final int value;

    SlotType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static SlotType fromInt(int intType) {
        for (SlotType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }
}
