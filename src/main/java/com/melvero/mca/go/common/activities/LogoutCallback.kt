package com.melvero.mca.go.common.activities

import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Once logged out the app starts again from the splash screen; a failed logout shows the error.
 */
internal class LogoutCallback(private val activity: BaseActivity) : GVPSessionListener {
    override fun onSession(session: GvpSession?) {
        activity.startSplashActivity(true)
    }

    override fun onError(e: GvpException?) {
        DialogUtils.showGenericError(activity)
    }
}
