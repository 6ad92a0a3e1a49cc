package com.melvero.mca.go.common.activities

import android.content.DialogInterface
import com.melvero.mca.go.eventbus.dispatchers.LicenceRenewEvent
import com.melvero.mca.go.utils.ServiceLocator

/**
 * The licence of a download could not be renewed: the dialog's delete button removes the download.
 */
internal class LicenceRenewCallback(private val activity: BaseActivity, private val event: LicenceRenewEvent) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ServiceLocator.getInstance(activity).getDownloadManager().delete(event.item.id)
    }
}
