/*
 * Place of a recording in a parent/child hierarchy, numbered 0 to 2.
 */
package com.melvero.mca.gvpclient.model.type;

public enum PVRRecordingHierarchyType {
    NONE(0),
    PARENT(1),
    CHILD(2);

    private final int value;

    PVRRecordingHierarchyType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    /**
     * Unmatched numbers fall back to NONE rather than failing.
     */
    public static PVRRecordingHierarchyType fromInt(int intType) {
        for (PVRRecordingHierarchyType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return NONE;
    }

    /**
     * Same result as fromInt, so fromValue(1) gives PARENT.
     */
    public static PVRRecordingHierarchyType fromValue(int value) {
        return fromInt(value);
    }
}
