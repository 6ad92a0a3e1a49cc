/*
 * Handles the reply to a protect-recording request. A non-null reply is passed to the
 * PVRProtectListener with its isProtected flag. A protected result may also show an explanatory
 * popup, gated by DeviceSecurityChecker. A failure shows the generic error dialog.
 */
package com.melvero.mca.go.pvr

import android.content.Context
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import com.melvero.mca.gvpclient.model.ProtectRecording
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker
import ec.movistar.go.R

class PVRProtectRecordingListener(
        private val context: Context,
        private val listener: PVRProtectListener,
        private val schedule: PVRRecordingSchedule
) : GvpRequestListener<ProtectRecording>() {

    public override fun onGvpSuccess(protectRecording: ProtectRecording?) {
        PVRDelegate.logCallback()

        "[protectRecording.onGvpRequestSuccess]: protectRecording - ${protectRecording?.isProtected}".toString()

        // A null reply notifies no one and shows nothing.
        if (protectRecording != null) {
            listener.onSuccess(this.schedule, protectRecording.isProtected)
            // The popup needs both the checker's approval and a protected result, so unprotecting
            // never shows it.
            if (DeviceSecurityChecker.isBlockPopupNeeded(context) && protectRecording.isProtected) {
                // The popup is marked as shown before it is displayed.
                DeviceSecurityChecker.markBlockPopupShown(context)
                val title = context.getString(R.string.mytv_future_recordings_blockpopup_title)
                val message = context.getString(R.string.mytv_future_recordings_blockpopup_message)
                DialogUtils.showMessage(context, title, message)
            }
        }
    }

    public override fun onGvpFailure(e: GvpException?) {
        PVRDelegate.logCallback()

        "[protectRecording.onGvpRequestFailure]: exception ${e?.localizedMessage}".toString()

        // On failure the PVRProtectListener is not called.
        DialogUtils.showMyTvError(context, e)
    }
}
