/*
 * Stand-in for the InsideSecure DRM agent's rights-acquisition callback (a vendor SDK no
 * registry serves).
 */
package com.insidesecure.drm.agent.downloadable.custodian.android.entitlement;

import com.insidesecure.drm.agent.downloadable.custodian.android.CustodianError;

public interface AcquireRightsAsyncCallback {

    final class AcquireRightsAsyncResult {
        public final CustodianError mCustodianError;

        public AcquireRightsAsyncResult(CustodianError custodianError) {
            mCustodianError = custodianError;
        }

        @Override
        public String toString() {
            return "AcquireRightsAsyncResult{" + mCustodianError + "}";
        }
    }

    void acquireRightsCompleted(AcquireRightsAsyncResult result);
}
