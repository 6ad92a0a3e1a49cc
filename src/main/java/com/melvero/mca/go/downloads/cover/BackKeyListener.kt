package com.melvero.mca.go.downloads.cover

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * The back key closes the sheet and reports that no action was chosen.
 */
internal class BackKeyListener(private val fragment: DownloadCoverDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            DismissAndNotify(fragment)()
            return true
        }
        return false
    }
}
