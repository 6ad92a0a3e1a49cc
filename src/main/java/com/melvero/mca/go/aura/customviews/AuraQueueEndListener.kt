package com.melvero.mca.go.aura.customviews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView

/**
 * Aura animation queue end listener
 * Resets the animation reproduced and if it has an onEnd callback calls it.
 *
 */
class AuraQueueEndListener(val animationView: LottieAnimationView, val layout: AuraButtonAnimationLayout, val state: AuraAnimationState) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        animation?.removeListener(this)
        // Restore the full range so the next play is not clipped to this segment.
        animationView.setMinAndMaxProgress(0f, 1f)
        val message = "[playAuraAnimation] ended ${state}, queue->${layout.animationsQueue}"
        // A queued animation is started by its AuraAnimationEndListener; onEnd still runs.
        state.onEnd?.invoke()
    }
}
