/*
 * Item kinds, each set to its own single bit apart from NONE at 0, so values can be combined into
 * a mask.
 */
package com.melvero.mca.gvpclient.model.type;

public enum ItemType {
    NONE(0),
    MOV(1<<0),
    EPI(1<<1),
    SEA(1<<2),
    SER(1<<3),
    SUB(1<<4),
    CHA(1<<5),
    LCH(1<<6),
    LSD(1<<7),
    REC(1<<8)

    ;

    private final int value;

    ItemType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }
    /**
     * Only exact single values match. A mask such as 3 (MOV|EPI) matches no constant and yields
     * NONE.
     */
    public static ItemType fromInt(int intType) {
        for (ItemType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return ItemType.NONE;
    }
}
