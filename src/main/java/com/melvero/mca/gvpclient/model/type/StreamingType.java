/*
 * Streaming kinds with the numbers that ItaasStreamingType.getIntValue returns; fromInt maps any
 * unmatched number, such as 3, to UNKNOWN.
 */
package com.melvero.mca.gvpclient.model.type;

public enum StreamingType {
    UNKNOWN(0),
    SS(1),
    DASHAVC(2);

    private final int value;

    StreamingType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static StreamingType fromInt(int intType) {
        for (StreamingType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }
}
