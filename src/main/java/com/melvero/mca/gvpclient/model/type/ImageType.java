package com.melvero.mca.gvpclient.model.type;

/**
 * Kind of an ITAAS image; value() is the name of its list in the Images block.
 */
public enum ImageType {
    VIDEOFRAME("VideoFrame"),
    COVER("Cover"),
    ICON("Icon"),
    LOGO("Logo"),
    BANNER("Banner"),
    LANDSCAPE_COVER("LandscapeCover"),
    PORTRAIT_COVER("PortraitCover"),
    PORTRAIT_ART("PortraitArt");

    private final String value;

    ImageType(String value) {
        this.value = value;
    }

    public final String value() {
        return value;
    }

    public static ImageType fromString(String value) {
        for (ImageType type : values()) {
            if (type.value().equalsIgnoreCase(value))
                return type;
        }
        return null;
    }
}
