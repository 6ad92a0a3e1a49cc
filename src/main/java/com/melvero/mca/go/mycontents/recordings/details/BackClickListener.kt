package com.melvero.mca.go.mycontents.recordings.details

import android.view.View

/**
 * The back button closes the sheet without an action.
 */
internal class BackClickListener(private val fragment: PVRDetailsDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
    }
}
