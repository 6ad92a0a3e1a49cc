package com.melvero.mca.go.player.resume

import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Told when saving a resume point failed (the request's name, null before a session).
 */
interface MovieResumeDataManager {
    fun notifyFailure(requestName: String?, exception: GvpException)
}
