package com.melvero.mca.gvpclient.model.type;

/**
 * Collection an analytics event is filed under.
 */
public enum EventCollection {
    LOGIN("login"),
    PLAYBACK("playback"),
    NAVIGATION("navigation");

    private final String value;

    EventCollection(String value) {
        this.value = value;
    }

    public final String value() {
        return value;
    }
}
