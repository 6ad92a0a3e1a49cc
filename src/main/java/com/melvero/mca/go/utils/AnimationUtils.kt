/*
 * Extension functions that play XML view animations on single views and chain them over lists of
 * views. The single-view helpers make the view visible before starting, while the list helpers
 * start each view's animation from the previous view's end callback. The early exit in
 * applyAnimation invokes the callback even when nothing is animated, so a chain never stalls.
 */
package com.melvero.mca.go.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import ec.movistar.go.R

fun View.goToGone() =
        startAlphaAnimation(this, R.anim.d2p_progress_fade_out_animation, View.GONE)

/**
 * fillAfter keeps the last frame once the animation ends; the listener receives the end
 * visibility, which is View.GONE for goToGone.
 */
private fun startAlphaAnimation(view: View, anim: Int, endVisibility: Int) {
    val animation = AnimationUtils.loadAnimation(view.context, anim)
    animation.apply {
        fillAfter = true
        setAnimationListener(VisibilityAnimationListener(view, endVisibility))
    }
    view.visible()
    view.startAnimation(animation)
}

fun View.applyFadeInAnimation(duration: Long? = null, onAnimationEnd: (() -> Unit)? = null) {
    applyAnimation(this, R.anim.fade_in, duration, 0, onAnimationEnd)
}

fun View.applySlideUpFadeInAnimation(offsetDelay: Long = 0, duration: Long? = null, onAnimationEnd: (() -> Unit)? = null) {
    applyAnimation(this, R.anim.slide_up_fade_in, duration, offsetDelay, onAnimationEnd)
}

fun View.applySlideDownAnimation(onAnimationEnd: (() -> Unit)?) {
    applyAnimation(this, R.anim.slide_down_fade_in, null, 0, onAnimationEnd)
}

fun List<View>.applyFadeInAnimationInCascade(onAnimationEnd: (() -> Unit)? = null) {
    firstOrNull()
            ?.let { view ->
                view.applyFadeInAnimation {
                    // For views A, B and C, B starts in A's end callback and C in B's;
                    // onAnimationEnd runs once the list is empty.
                    drop(1).applyFadeInAnimationInCascade(onAnimationEnd)
                }
            } ?: onAnimationEnd?.invoke()
}

fun List<View>.applySlideUpFadeInAnimationInCascade(firstDelay: Long = 0, durationList: List<Long>?, onAnimationEnd: (() -> Unit)? = null) {
    firstOrNull()
            ?.let { view ->
                if (!view.isVisible()) {
                    // Uses the head of durationList for this view, or 0L when the list is null or
                    // empty.
                    val duration = durationList.takeIf { !it.isNullOrEmpty() }
                            ?.first()
                            ?: 0L
                    // Only the first view receives firstDelay; every recursive call passes 0.
                    view.applySlideUpFadeInAnimation(firstDelay, duration) {
                        drop(1).applySlideUpFadeInAnimationInCascade(0, durationList?.drop(1), onAnimationEnd)
                    }
                } else {
                    // A view that is already visible is skipped, but its duration entry is still
                    // dropped so the nth duration stays paired with the nth view.
                    drop(1).applySlideUpFadeInAnimationInCascade(0, durationList?.drop(1), onAnimationEnd)
                }
            } ?: onAnimationEnd?.invoke()
}

fun <T : ViewGroup> T.applySlideUpFadeInAnimationInCascade() {
    // The layout animation applies slide_up_fade_in to each child, with each child offset by half
    // the animation's duration.
    if (!isVisible() && !isAnimating()) {
        visible()
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_fade_in)
        layoutAnimation = LayoutAnimationController(animation, 0.5f)
    }
}

/**
 * Returns false when no animation is attached.
 */
private fun View.isAnimating() = animation?.isInitialized ?: false

private fun applyAnimation(view: View, anim: Int, duration: Long?, offsetDelay: Long, onAnimationEnd: (() -> Unit)?) {
    // Returning after the callback lets a cascade move on to the next view.
    if (view.isVisible() || view.isAnimating()) {
        onAnimationEnd?.invoke()
        return
    }

    view.visible()
    AnimationUtils.loadAnimation(view.context, anim)
            .apply {
                setAnimationListener(AnimationCallbackListener(view, onAnimationEnd))
                // A null duration keeps the duration from the XML resource.
                duration?.let { this.duration = it }
                startOffset = offsetDelay
            }
            .let { view.startAnimation(it) }
}
