/*
 * Turns the DRM agent's asynchronous delete-rights result into one of two callbacks given by the
 * caller. onSuccess runs only when the custodian error is SUCCESS, and onFailure runs for every
 * other value.
 */
package com.melvero.mca.go.data.downloads

import com.insidesecure.drm.agent.downloadable.custodian.android.CustodianError
import com.insidesecure.drm.agent.downloadable.custodian.android.entitlement.DeleteRightsAsyncCallback
import com.insidesecure.drm.agent.downloadable.custodian.android.entitlement.DeleteRightsAsyncCallback.DeleteRightsAsyncResult

internal class DeleteRightsCallback(private val onSuccess: Function0<Unit>, private val onFailure: Function0<Unit>
): DeleteRightsAsyncCallback {
    override fun deleteRightsCompleted(result: DeleteRightsAsyncResult?) {
        // The result is dereferenced with !!, so a null result throws before either callback runs.
        val message = "[onRemoveLicense] deleteRightsAsync ${result!!.mCustodianError}" + " " +
                "successfully: ${result.mCustodianError === CustodianError.SUCCESS}"
        when (result.mCustodianError) {
            CustodianError.SUCCESS -> onSuccess()
            else -> onFailure()
        }
    }
}
