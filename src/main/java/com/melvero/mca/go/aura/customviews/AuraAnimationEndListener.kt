package com.melvero.mca.go.aura.customviews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Aura animation end listener
 *
 */
class AuraAnimationEndListener(val layout: AuraButtonAnimationLayout, val state: AuraAnimationState) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        // Detach first so a reused animator does not start the queue again.
        animation?.removeListener(this)
        layout.playAuraAnimation(null)
    }
}
