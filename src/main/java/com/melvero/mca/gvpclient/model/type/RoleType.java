package com.melvero.mca.gvpclient.model.type;

/**
 * Role of a person in a title's staff; value() is the role a Staff holds.
 */
public enum RoleType {
    DIRECTOR("Director"),
    ACTOR("Actor"),
    UNKNOWN("");

    private final String value;

    RoleType(String value) {
        this.value = value;
    }

    public final String value() {
        return value;
    }
}
