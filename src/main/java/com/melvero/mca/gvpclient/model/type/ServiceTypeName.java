/*
 * Maps service type labels to constants. fromString compares labels exactly and case-sensitively,
 * and falls back to values()[0], which is UNKNOWN, for null or unmatched input.
 */
package com.melvero.mca.gvpclient.model.type;

public enum ServiceTypeName {
    UNKNOWN(""),        // Needed so fromString doesn't fail.
    START_OVER("StartOver"),
    L7D("L7D"),
    RESTART_TV("RestartTV"),
    ADVANCED_TV("AdvancedTV"),
    BLOCK_TVOD("BlockTVOD"),
    LIVE_TV("LiveTV"),
    AMAZON_HARD_BUNDLE("AmazonHardBundle"),
    C_PVR("cPVR"),
    N_PVR("nPVR")
    ;

    private final String label;

    ServiceTypeName(String label) {
        this.label = label;
    }

    public final String value() {
        return label;
    }

    /**
     * Example: "cPVR" returns C_PVR, but "cpvr" matches nothing and returns UNKNOWN. An empty
     * string matches UNKNOWN directly through its "" label.
     */
    public static ServiceTypeName fromString(String description) {
        ServiceTypeName result;
        if (description != null) {
            try {
                for (ServiceTypeName serviceTypeName : ServiceTypeName.values()) {
                    if (description.equals(serviceTypeName.value())) {
                        result = serviceTypeName;
                        return result;
                    }
                }
            } catch (Exception exc) {
                    return ServiceTypeName.values()[0];
            }
            // Reached only when the loop found no label equal to description.
            result = ServiceTypeName.values()[0];
        } else
        {
            result = ServiceTypeName.values()[0];
        }
        return result;
    }
}
