/*
 * Title kinds with numbers, read from an int or derived from a CatalogItemType.
 */
package com.melvero.mca.gvpclient.model.type;

public enum MovieType {
    UNKNOWN(0),
    MOVIE(1),
    EPISODE(2),
    SEASON(3),
    SERIES(4);

    private final int value;

    MovieType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static MovieType fromInt(int intType) {
        for (MovieType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }

    /**
     * Only the four title kinds carry over, with SERIE renamed SERIES; SUBSCRIPTION, LIVEPROGRAM,
     * LIVECHANNEL, LINK, UNKNOWN or null give UNKNOWN.
     */
    public static MovieType fromCatalogItemType(CatalogItemType type) {
        if (type == null)
            return UNKNOWN;
        switch (type) {
            case MOVIE: return MOVIE;
            case EPISODE: return EPISODE;
            case SEASON: return SEASON;
            case SERIE: return SERIES;
            default: return UNKNOWN;
        }
    }
}
