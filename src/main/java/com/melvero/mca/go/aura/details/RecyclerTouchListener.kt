/*
 * Sends touches that land on empty space in the action list to the sheet's gesture detector, so a
 * tap between or below rows acts like a tap on the background.
 */
package com.melvero.mca.go.aura.details

import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A tap on the action list outside its rows goes to the sheet's gesture detector.
 */
internal class RecyclerTouchListener(private val fragment: AuraBaseDetailsDialogFragment,
                                     private val detector: GestureDetector) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        // A null child means no row is under the point, so rows keep their own clicks; once the
        // fragment is detached, nothing is forwarded.
        if (recyclerView.findChildViewUnder(event.x, event.y) == null && fragment.isAdded) {
            return detector.onTouchEvent(event)
        }
        return false
    }

    override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
