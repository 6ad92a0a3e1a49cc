package com.melvero.mca.go.eventbus.events

import com.melvero.mca.gvpclient.throwables.gvp.GvpException

/**
 * Asks the app to show the message of an error.
 */
data class ErrorEvent(val error: GvpException?)
