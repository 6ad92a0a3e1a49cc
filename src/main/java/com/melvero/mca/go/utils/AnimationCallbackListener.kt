/*
 * Adapts a nullable lambda to Animation.AnimationListener, running it once the animation ends and
 * ignoring start and repeat.
 */
package com.melvero.mca.go.utils

import android.view.View
import android.view.animation.Animation

/**
 * Runs the callback when the view's animation ends.
 */
class AnimationCallbackListener(private val view: View, private val onAnimationEnd: (() -> Unit)?) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // A null callback makes the end a no-op.
        onAnimationEnd?.invoke()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
