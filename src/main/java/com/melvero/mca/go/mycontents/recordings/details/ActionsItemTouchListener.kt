package com.melvero.mca.go.mycontents.recordings.details

import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A touch on the action list outside every action goes to the gesture detector, whose tap closes
 * the sheet; touches on an action reach the action.
 */
internal class ActionsItemTouchListener(private val fragment: PVRDetailsDialogFragment,
                                        private val gestureDetector: GestureDetector) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (rv.findChildViewUnder(e.x, e.y) == null) {
            gestureDetector.onTouchEvent(e)
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
