/*
 * Stand-in for the InsideSecure DRM agent's content information (a vendor SDK no registry
 * serves): when the rights held for a content end.
 */
package com.insidesecure.drm.agent.downloadable.custodian.android;

import java.util.Date;

public final class DRMContentInfo {
    public final Date mRightsEndTime;

    DRMContentInfo(Date rightsEndTime) {
        mRightsEndTime = rightsEndTime;
    }
}
