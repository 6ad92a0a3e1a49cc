package com.melvero.mca.go.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityListener (
        private val contentView: View,
        private val keyboardListener: (Boolean) -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val r = Rect()

        contentView.getWindowVisibleDisplayFrame(r)

        val heightDiff = contentView.rootView.height - r.bottom

        // The keyboard counts as shown once it covers more than 15% of the root view
        when {
            // With a 2000 px root the threshold is 300 px. A difference of exactly 15% matches
            // neither branch, so no callback fires for it.
            heightDiff > contentView.rootView.height * 0.15 -> keyboardListener(true)
            heightDiff < contentView.rootView.height * 0.15 -> keyboardListener(false)
        }
    }

}
