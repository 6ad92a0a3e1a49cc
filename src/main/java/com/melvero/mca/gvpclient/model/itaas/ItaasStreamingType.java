package com.melvero.mca.gvpclient.model.itaas;

/**
 * Streaming type of an ITAAS stream.
 */
public enum ItaasStreamingType {
    DashWidevine("DASH"),
    SS("SS"),
    UNKNOWN("");

    private final String value;

    ItaasStreamingType(String value) {
        this.value = value;
    }

    public final String value() {
        return value;
    }

    public static ItaasStreamingType fromString(String value) {
        for (ItaasStreamingType type : values()) {
            if (type.value().equalsIgnoreCase(value))
                return type;
        }
        return UNKNOWN;
    }
}
