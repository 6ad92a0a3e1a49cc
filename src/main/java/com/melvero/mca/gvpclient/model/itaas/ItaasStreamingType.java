/*
 * Pairs each ITAAS streaming name with a StreamingType, so stream text can become the app's
 * streaming number.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.melvero.mca.gvpclient.model.type.StreamingType;

/**
 * Streaming type of an ITAAS stream.
 */
public enum ItaasStreamingType {
    /**
     * The wire text "DASH" maps to DASHAVC, so getIntValue returns 2; SS returns 1 and UNKNOWN
     * returns 0.
     */
    DashWidevine("DASH", StreamingType.DASHAVC),
    SS("SS", StreamingType.SS),
    UNKNOWN("", StreamingType.UNKNOWN);

    private final String value;
    private final StreamingType streamingType;

    ItaasStreamingType(String value, StreamingType streamingType) {
        this.value = value;
        this.streamingType = streamingType;
    }

    /**
     * The streaming type's number as a Media holds it.
     */
    public final int getIntValue() {
        return streamingType.value();
    }

    public final String value() {
        return value;
    }

    /**
     * Matches ignoring case; null or unmatched text gives UNKNOWN.
     */
    public static ItaasStreamingType fromString(String value) {
        for (ItaasStreamingType type : values()) {
            if (type.value().equalsIgnoreCase(value))
                return type;
        }
        return UNKNOWN;
    }
}
