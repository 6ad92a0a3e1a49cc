package com.melvero.mca.go.common.activities

import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Tells that a request to the backend failed on the session; the screen frame handles it as a
 * session error.
 */
data class SessionRequestFailureEvent(val error: GvpException)
