package com.melvero.mca.go.aura.details

import android.view.View

/**
 * The sheet's back arrow: nothing was chosen, the sheet closes.
 */
internal class BackClickAction(private val fragment: AuraBaseDetailsDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
    }
}
