package com.melvero.mca.gvpclient.model.type;

/**
 * Kind of a catalogue item, read from the prefix of its pid (CatalogTypeResolver).
 */
public enum CatalogItemType {
    UNKNOWN(0),
    MOVIE(1),
    EPISODE(2),
    SEASON(3),
    SERIE(4),
    SUBSCRIPTION(5),
    LIVEPROGRAM(6),
    LIVECHANNEL(7),
    LINK(8);

    private final int value;

    CatalogItemType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static CatalogItemType fromInt(int intType) {
        for (CatalogItemType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }
}
