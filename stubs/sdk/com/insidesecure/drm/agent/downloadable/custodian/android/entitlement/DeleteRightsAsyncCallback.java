/*
 * Stand-in for the InsideSecure DRM agent's rights-deletion callback (a vendor SDK no registry
 * serves).
 */
package com.insidesecure.drm.agent.downloadable.custodian.android.entitlement;

import com.insidesecure.drm.agent.downloadable.custodian.android.CustodianError;

public interface DeleteRightsAsyncCallback {

    final class DeleteRightsAsyncResult {
        public final CustodianError mCustodianError;

        public DeleteRightsAsyncResult(CustodianError custodianError) {
            mCustodianError = custodianError;
        }
    }

    void deleteRightsCompleted(DeleteRightsAsyncResult result);
}
