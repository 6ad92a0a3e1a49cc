/*
 * Each click on the keyboard screen's send button calls the fragment's sendResult.
 */
package com.melvero.mca.go.aura.fragments

import android.view.View

/**
 * Sends the typed question.
 */
internal class ButtonClickListener(private val fragment: AuraKeyboardFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.sendResult()
    }
}
