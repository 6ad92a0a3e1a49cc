/*
 * Handles an async DRM rights result for the owner's current item: it reads the rights end time,
 * has the owner release its download state, then reports success or error by item id.
 */
package com.melvero.mca.go.data.downloads

import com.insidesecure.drm.agent.downloadable.custodian.android.CustodianError
import com.insidesecure.drm.agent.downloadable.custodian.android.entitlement.AcquireRightsAsyncCallback

/**
 * Receives the result of a rights acquisition and reports it for the current item
 */
internal class AcquireLicenceCallback(private val owner: RemoteSourceOB) : AcquireRightsAsyncCallback {
    override fun acquireRightsCompleted(result: AcquireRightsAsyncCallback.AcquireRightsAsyncResult) {
        val resultText = "[acquireLicenceAfterRemove]: $result "
        val downloadManager = owner.downloadManager
        // Read before the teardown calls below; null when the manager or its content info is
        // absent, and passed on unchanged.
        val plannedRemoveTime = downloadManager?.contentInfo?.mRightsEndTime

        owner.closeDownloadManager()
        owner.releaseContentHandle()
        owner.clearLicenceCallback()
        owner.finishLicenceRequest()
        // Any custodian error other than SUCCESS counts as failure.
        if (result.mCustodianError == CustodianError.SUCCESS) {
            val successText = "[acquireLicenceAfterRemove] acquireRightsAsync successfully: licence date: " + plannedRemoveTime
            owner.licenceListener.onLicenceAcquired(owner.currentItem.itemId,
                    plannedRemoveTime)
        } else {
            owner.licenceListener.onLicenceError(owner.currentItem.itemId)
        }
    }
}
