/*
 * Recording states numbered from -1 to 5; fromInt turns a number into its constant.
 */
package com.melvero.mca.gvpclient.model.type;

/**
 * State of a recording as the PVR API numbers it (RecordingState).
 */
public enum PVRRecordingStateType {
    NO_STATE(-1),
    ALL(0),
    SCHEDULED(1),
    RUNNING(2),
    FINISHED(3),
    CANCELLED(4),
    TEMPORARY_ON(5);

    private final int value;

    PVRRecordingStateType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    /**
     * Any number outside -1 to 5, such as 6, returns NO_STATE, the same constant as -1, so the two
     * cases cannot be told apart afterwards.
     */
    public static PVRRecordingStateType fromInt(int intType) {
        for (PVRRecordingStateType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return NO_STATE;
    }
}
