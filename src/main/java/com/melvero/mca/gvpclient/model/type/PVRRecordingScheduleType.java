/*
 * Recording schedule kinds, with single at 1 and series at 2 and UNKNOWN at 0; fromInt returns
 * UNKNOWN for any other number, such as 3.
 */
package com.melvero.mca.gvpclient.model.type;

public enum PVRRecordingScheduleType {
    UNKNOWN(0),
    SINGLE(1),
    SERIE(2);

    private final int value;

    PVRRecordingScheduleType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    public static PVRRecordingScheduleType fromInt(int intType) {
        for (PVRRecordingScheduleType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }
}
