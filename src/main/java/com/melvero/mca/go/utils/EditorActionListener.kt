package com.melvero.mca.go.utils

import android.view.KeyEvent
import android.widget.TextView

/**
 * Runs the action when the keyboard's action key is pressed.
 */
class EditorActionListener(private val action: () -> Unit) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        action()
        return true
    }
}
