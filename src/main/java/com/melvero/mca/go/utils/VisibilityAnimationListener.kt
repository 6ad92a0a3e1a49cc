/*
 * Animation listener that sets the given visibility on its view when the animation ends, ignoring
 * start and repeat.
 */
package com.melvero.mca.go.utils

import android.view.View
import android.view.animation.Animation

/**
 * Sets the view's visibility when its animation ends.
 */
class VisibilityAnimationListener(private val view: View, private val endVisibility: Int) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // Runs only at the end, so the view keeps its visibility while the animation plays.
        view.visibility = endVisibility
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
