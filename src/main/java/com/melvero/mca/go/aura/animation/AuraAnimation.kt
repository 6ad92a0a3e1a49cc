/*
 * Loads Lottie compositions from assets once and hands them out by AuraAnimationType, and runs
 * circular reveal or hide animations on views. Call init before get, since the map stays empty
 * until then; later init calls keep the map already loaded.
 */
package com.melvero.mca.go.aura.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import com.airbnb.lottie.LottieComposition

object AuraAnimation {

    /**
     * Values are nullable because fromFileSync returns a nullable composition.
     */
    private var animations: Map<AuraAnimationType, LottieComposition?> = mapOf()

    fun init(context: Context) {
        // Only the first call loads, and it reads and parses all seven files on the calling
        // thread.
        if (animations.isEmpty()) {
            animations = mapOf(
                AuraAnimationType.LISTENING to LottieComposition.Factory.fromFileSync(context, "animation/listening.json"),
                AuraAnimationType.THINKING to LottieComposition.Factory.fromFileSync(context, "animation/thinking.json"),
                AuraAnimationType.AURATOCHECK to LottieComposition.Factory.fromFileSync(context, "animation/aura2check.json"),
                AuraAnimationType.AURATOMIC to LottieComposition.Factory.fromFileSync(context, "animation/aura2mic.json"),
                AuraAnimationType.AURATOCROSS to LottieComposition.Factory.fromFileSync(context, "animation/aura2cross.json"),
                AuraAnimationType.MICTOAURA to LottieComposition.Factory.fromFileSync(context, "animation/mic2aura.json"),
                AuraAnimationType.POINTTOMIC to LottieComposition.Factory.fromFileSync(context, "animation/point2mic.json")
            )
        }
    }

    /**
     * Always an opening reveal, with no end callback.
     */
    fun revealAnimation(renderView: View, cx: Int, cy: Int, radius: Float, onAnimationStart: (() -> Unit)?) {
        revealAnimation(renderView, cx, cy, radius, true, onAnimationStart, null)
    }

    fun revealAnimation(renderView: View, cx: Int, cy: Int, radius: Float,
                        isOpenReveal: Boolean, onAnimationStart: (() -> Unit)?,
                        onAnimationEnd: (() -> Unit)? = null) {
        // Runs synchronously before the animator exists, so for a hide it fires 300 ms before the
        // circle starts shrinking.
        onAnimationStart?.invoke()
        // The larger side serves as the full radius, e.g. 1080 by 1920 gives 1920.
        val maxRadius = Math.max(renderView.width, renderView.height).toFloat()
        val revealAnimator = ViewAnimationUtils.createCircularReveal(renderView, cx, cy,
                if (isOpenReveal) radius else maxRadius,
                if (isOpenReveal) maxRadius else radius)
        revealAnimator.duration = 300L
        // Opening makes the view visible so the growing circle shows; hiding leaves visibility to
        // the caller.
        if (isOpenReveal) {
            revealAnimator.interpolator = AccelerateInterpolator()
            renderView.visibility = View.VISIBLE
        } else {
            revealAnimator.startDelay = 300L
        }
        revealAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                animation?.removeAllListeners()
                onAnimationEnd?.invoke()
            }
        })
        revealAnimator.start()
    }

    /**
     * A type that is missing or loaded as null falls back to AURATOMIC; before init this is null.
     */
    operator fun get(type: AuraAnimationType): LottieComposition? = animations[type]
            ?: animations[AuraAnimationType.AURATOMIC]

}
