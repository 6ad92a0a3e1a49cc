/*
 * Product kinds with long numbers, read from an int or derived from a MovieType.
 */
package com.melvero.mca.gvpclient.model.type;

public enum ProductType {
    UNKNOWN(0),
    MOVIE(1),
    SERIE(2),
    SUBSCRIPTION(3),
    PLAYLIST(4),
    LIVEPROGRAM(5),
    LIVECHANNEL(6),
    SEASON(7);

    private final long value;

    ProductType(long value) {
        this.value = value;
    }

    public final long value() {
        return value;
    }

    public static ProductType fromInt(int intType) {
        for (ProductType type : values()) {
            // The int argument widens to long for the comparison; unmatched numbers give UNKNOWN.
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }

    /**
     * Episodes collapse into MOVIE and seasons into SERIE; SEASON(7) is never returned here, and
     * null or UNKNOWN gives UNKNOWN.
     */
    public static ProductType fromMovieType(MovieType type) {
        if (type == null)
            return UNKNOWN;
        switch (type) {
            case MOVIE:
            case EPISODE: return MOVIE;
            case SEASON:
            case SERIES: return SERIE;
            default: return UNKNOWN;
        }
    }
}
