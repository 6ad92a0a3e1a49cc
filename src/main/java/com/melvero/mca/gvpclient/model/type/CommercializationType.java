/*
 * App-side commercialization kinds with fixed numbers, which can be read back from a stored int or
 * converted from the ITAAS enum.
 */
package com.melvero.mca.gvpclient.model.type;

public enum CommercializationType {
    UNKNOWN(0),
    TVOD(1),
    SVOD(2),
    NETWORK_CATCHUP(3),
    EXTERNAL_CATCHUP(4),
    TRANSPARENT_CATCHUP(5);

    private final int value;

    CommercializationType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }

    /**
     * Linear search on the number; an unmatched int such as 9 gives UNKNOWN.
     */
    public static CommercializationType fromInt(int intType) {
        for (CommercializationType type : values()) {
            if (type.value() == intType)
                return type;
        }
        return UNKNOWN;
    }

    /**
     * Returns the number, not the constant: NETWORK_CATCHUP gives 3. The names match one to one,
     * and a null or UNKNOWN input gives 0.
     */
    public static int fromItaasCommercializationType(com.melvero.mca.gvpclient.model.itaas.ItaasCommercializationType type) {
        if (type == null)
            return UNKNOWN.value();
        switch (type) {
            case TVOD: return TVOD.value();
            case SVOD: return SVOD.value();
            case NETWORK_CATCHUP: return NETWORK_CATCHUP.value();
            case EXTERNAL_CATCHUP: return EXTERNAL_CATCHUP.value();
            case TRANSPARENT_CATCHUP: return TRANSPARENT_CATCHUP.value();
            default: return UNKNOWN.value();
        }
    }
}
