package com.melvero.mca.gvpclient.model.type;

/**
 * Kind of a user's tag on a product: watched, in "My list", or a followed series.
 */
public enum TagType {
    WATCHED(1),
    FAVORITE(2),
    FOLLOW(3);

    private final int value;

    TagType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static TagType fromInt(int value) {
        for (TagType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
