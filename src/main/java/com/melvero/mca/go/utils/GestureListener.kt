package com.melvero.mca.go.utils

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Runs the action on a single tap.
 */
class GestureListener(private val onGesture: () -> Unit) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        onGesture()
        return true
    }
}
