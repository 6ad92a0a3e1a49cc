/*
 * A completion callback for cancelling a recording. Success and failure both log and then notify
 * the PVRCancelListener, and failure also shows an error dialog through the held Context.
 */
package com.melvero.mca.go.pvr

import android.content.Context
import com.melvero.mca.gvpclient.cache.SimpleCompletionCallback
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.go.common.dialog.DialogUtils

class PVRCancelRecordingListener(
        private val callback: PVRCancelListener,
        private val context: Context
) : SimpleCompletionCallback {

    public override fun onComplete() {
        PVRDelegate.logCallback()
        this.callback.onCancellationCompleted()
    }

    /**
     * The listener is notified before the dialog appears, even on error.
     */
    public override fun onError(e: GvpException?) {
        PVRDelegate.logCallback()
        this.callback.onCancellationCompleted()
        DialogUtils.showMyTvError(this.context, e)
    }
}
