package com.melvero.mca.go.eventbus.events

import android.content.DialogInterface

/**
 * Asks the app to show an alert with a title, a message and up to two buttons.
 */
data class AlertEvent(val title: String?, val messageRes: Int, val positiveText: String?, val negativeText: String?,
                      val listener: DialogInterface.OnClickListener?)
