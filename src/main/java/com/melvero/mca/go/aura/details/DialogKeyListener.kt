/*
 * Turns a released back key into a dismissal of the details sheet while its dialog is showing.
 */
package com.melvero.mca.go.aura.details

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent

/**
 * The back key closes the sheet as its back arrow does.
 */
internal class DialogKeyListener(private val dialog: Dialog, private val fragment: AuraBaseDetailsDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Matching only the up event gives one dismissal per press; the down event returns false
        // and passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP && dialog.isShowing) {
            fragment.dismiss()
            return true
        }
        return false
    }
}
