/*
 * Closes the recording action sheet when the back key is released and consumes that key event.
 * Every other key event passes on.
 */
package com.melvero.mca.go.mycontents.recordings.details

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent

/**
 * The back key closes the sheet without an action.
 */
internal class DialogKeyListener(private val dialog: Dialog, private val fragment: PVRDetailsDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the release acts, so one press dismisses the sheet once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            fragment.dismiss()
            return true
        }
        return false
    }
}
