/*
 * Reacts to any button on the activation alert. It opens the stored URL when it is valid,
 * otherwise shows the error alert. In both cases it then clears the busy flag of the flow.
 */
package com.melvero.mca.go.amazon

import android.content.DialogInterface
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler

class ActivationAlertListener(private val url: String?) : DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (DeviceUtils.isValidUrl(url)) {
            ReminderScheduler.openUrl(url)
        } else {
            AmazonDelegate.resetState()
        }
        AmazonDelegate.clearShowing()
    }
}
