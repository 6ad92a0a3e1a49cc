/*
 * Tells a horizontal fling on the view it is set on as a swipe to the left or to the right.
 */
package com.melvero.mca.go.common.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Tells a horizontal finger swipe on the view it is set on: to the left or to the right.
 */
open class OnSwipeTouchListener(context: Context) : View.OnTouchListener {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming ACTION_DOWN makes the view keep sending the rest of the gesture. Without it,
        // onFling would never fire.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val dx = e2.x - (e1?.x ?: return false)
            // Example: 150 px right and 40 px down is a right swipe. 80 px sideways is ignored,
            // and so is 150 px sideways with 200 px down. Velocity is not used.
            if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(dx) < Math.abs(e2.y - e1.y)) return false
            if (dx < 0) onSwipeLeft() else onSwipeRight()
            return true
        }
    })

    override fun onTouch(v: View?, event: MotionEvent): Boolean = detector.onTouchEvent(event)

    open fun onSwipeLeft() {
    }

    open fun onSwipeRight() {
    }

    private companion object {
        const val SWIPE_DISTANCE = 100
    }
}
