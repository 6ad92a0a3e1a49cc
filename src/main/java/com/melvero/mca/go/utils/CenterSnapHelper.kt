/*
 * Makes each fling move exactly one item: findTargetSnapPosition takes the item the base helper
 * would snap to and steps one position toward the fling on the scrollable axis, clamped to the
 * adapter range.
 */
package com.melvero.mca.go.utils

import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * SnapHelper to snapping to the center of a RecyclerView item
 */
class CenterSnapHelper : LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION
        }

        val currentSnapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

        val currentSnapPosition = layoutManager.getPosition(currentSnapView)

        var newSnapPosition = RecyclerView.NO_POSITION

        if (layoutManager.canScrollHorizontally()) {
            // Zero velocity counts as forward; only a negative value steps back.
            newSnapPosition = if (velocityX < 0) {
                currentSnapPosition - 1
            } else {
                currentSnapPosition + 1
            }
        } else if (layoutManager.canScrollVertically()) {
            newSnapPosition = if (velocityY < 0) {
                currentSnapPosition - 1
            } else {
                // Clamping below turns 10 into 9 when itemCount is 10, and yields -1, which is
                // NO_POSITION, when the adapter is empty.
                currentSnapPosition + 1
            }
        }

        // Ensure that new position is not out of bound
        return Math.min(layoutManager.itemCount - 1, Math.max(newSnapPosition, 0))
    }
}
