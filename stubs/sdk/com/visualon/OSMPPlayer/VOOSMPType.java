/*
 * Stand-in for the VisualOn OSMP player SDK's type holder (a vendor SDK no registry serves):
 * only the return codes the app and the downloader stand-in use.
 */
package com.visualon.OSMPPlayer;

public final class VOOSMPType {
    private VOOSMPType() {
    }

    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE,
        VO_OSMP_ERR_STATUS,
        VO_OSMP_ERR_POINTER,
        VO_OSMP_ERR_UNKNOWN
    }
}
