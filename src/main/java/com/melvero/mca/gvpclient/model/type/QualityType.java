/*
 * Quality kinds whose numbers 1 to 4 line up with ItaasQualityType's; that enum's NONE value 5
 * goes through fromInt as UNKNOWN.
 */
package com.melvero.mca.gvpclient.model.type;

public enum QualityType {
    UNKNOWN(0),
    FULLHD(1),
    HD(2),
    SD(3),
    LD(4);

    private final int value;

    QualityType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static QualityType fromInt(int intType) {
        for (QualityType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }
}
