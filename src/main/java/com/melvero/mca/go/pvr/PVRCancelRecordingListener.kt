package com.melvero.mca.go.pvr

import android.content.Context
import com.melvero.mca.gvpclient.cache.SimpleCompletionCallback
import com.melvero.mca.gvpclient.throwables.exceptions.GvpException
import com.melvero.mca.go.common.dialog.DialogUtils

class PVRCancelRecordingListener(
        private val callback: PVRCancelListener,
        private val context: Context
) : SimpleCompletionCallback {

    public override fun onComplete() {
        PVRDelegate.logCallback()
        this.callback.onCancelFinished()
    }

    public override fun onError(e: GvpException?) {
        PVRDelegate.logCallback()
        // Cancel is reported finished on error too, before the dialog, so the caller's flow ends
        // on both paths.
        this.callback.onCancelFinished()
        DialogUtils.showMyTvError(this.context, e)
    }
}
