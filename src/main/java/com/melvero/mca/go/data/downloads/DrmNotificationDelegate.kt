/*
 * Overrides the DRM callbacks for rights acquisition and media decryption. Each override formats
 * the custodian error it receives into a local message and does nothing more. The internal
 * constructor allows instances only inside this module.
 */
package com.melvero.mca.go.data.downloads

import com.insidesecure.drm.agent.downloadable.custodian.android.CustodianError
import com.melvero.mca.playerlib.player.drm.NotificationDelegateImpl

class DrmNotificationDelegate internal constructor(): NotificationDelegateImpl() {
    override fun finishedAcquireRightsOperation(custodianError: CustodianError?) {
        val message = "[finishedAcquireRightsOperation] Acquired rights operation finished event: $custodianError"
    }

    override fun finishedMediaDecryption(custodianError: CustodianError?) {
        val message = "[finishedMediaDecryption] Media decryption finished event: $custodianError"
    }
}
