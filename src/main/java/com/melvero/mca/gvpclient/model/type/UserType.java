/*
 * User kinds numbered 0 to 2; fromInt falls back to ANONYMOUS, so fromInt(-1) and fromInt(0) both
 * give ANONYMOUS.
 */
package com.melvero.mca.gvpclient.model.type;

public enum UserType {
    ANONYMOUS(0),
    TELEFONICA(1),
    NON_TELEFONICA(2);

    private final int value;

    UserType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static UserType fromInt(int intType) {
        for (UserType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return ANONYMOUS;
    }
}
