package com.melvero.mca.go.mycontents.recordings.details

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Touches on the sheet's background go to the gesture detector, whose tap closes the sheet.
 */
internal class DetailTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
}
