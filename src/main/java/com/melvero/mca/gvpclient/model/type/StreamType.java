/*
 * Stream kinds numbered 1 and 2 with no unknown constant; fromInt falls back to SS, so fromInt(0)
 * gives SS.
 */
package com.melvero.mca.gvpclient.model.type;

public enum StreamType {
    SS(1),
    DASHAVC(2);

    private final int value;

    StreamType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static StreamType fromInt(int intType) {
        for (StreamType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return SS;
    }
}
