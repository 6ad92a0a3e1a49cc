package com.melvero.mca.go.aura.details

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Touches on the sheet's background go to its gesture detector.
 */
internal class ViewTouchListener(private val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
