/*
 * Plays Lottie transitions on a view supplied by a subclass and queues requests that arrive while
 * an active animation is still running. Companion helpers build an AuraAnimationState for each
 * transition and set or clear the active flag before playing. playAuraAnimation either plays at
 * once, setting composition, loop, progress range and speed and attaching a queue-end listener, or
 * queues the request, stops looping and attaches an end listener. Calling it with null takes the
 * next queued request. setAnimationView must be called before any animation can play.
 */
package com.melvero.mca.go.aura.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.melvero.mca.go.aura.animation.AuraAnimation
import com.melvero.mca.go.aura.animation.AuraAnimationType

abstract class AuraButtonAnimationLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        @JvmStatic
        fun mic2aura(layout: AuraButtonAnimationLayout) {
            // Marking the layout active makes requests that arrive while this transition runs wait
            // in the queue.
            layout.auraActive = true
            layout.playAuraAnimation(
                AuraAnimationState(AuraAnimationType.MICTOAURA)
            )
        }

        @JvmStatic
        fun listening(layout: AuraButtonAnimationLayout) {
            layout.auraActive = true
            layout.playAuraAnimation(AuraAnimationState(
                AuraAnimationType.LISTENING,
                loop = true)
            )
        }

        @JvmStatic
        fun thinking(layout: AuraButtonAnimationLayout) {
            layout.auraActive = true
            layout.playAuraAnimation(
                AuraAnimationState(
                    AuraAnimationType.THINKING,
                    loop = true
                )
            )
        }

        @JvmStatic
        fun reset(layout: AuraButtonAnimationLayout) {
            layout.auraActive = false
            // Clearing the queue and the active flag first makes AURATOMIC play at once, even over
            // a running animation, and drops anything still waiting.
            layout.animationsQueue.clear()
            layout.playAuraAnimation(
                    AuraAnimationState(
                            AuraAnimationType.AURATOMIC
                    )
            )
        }

        @JvmStatic
        fun aura2mic(layout: AuraButtonAnimationLayout) {
            layout.auraActive = false
            layout.playAuraAnimation(AuraAnimationState(
                AuraAnimationType.AURATOMIC,
                minProgress = 0.55f
                )
            )
        }

        @JvmStatic
        fun aura2cross(layout: AuraButtonAnimationLayout) {
            // aura2cross and aura2check share the AURATOCROSS composition: the cross uses the
            // range up to 0.50 and the check uses the range from 0.50. Neither helper changes
            // auraActive.
            layout.playAuraAnimation(AuraAnimationState(
                AuraAnimationType.AURATOCROSS,
                maxProgress = 0.50f
                )
            )
        }

        @JvmStatic
        fun aura2check(layout: AuraButtonAnimationLayout) {
            layout.playAuraAnimation(AuraAnimationState(
                AuraAnimationType.AURATOCROSS,
                minProgress = 0.50f)
            )
        }
    }

    /**
     * First in, first out: requests are appended at the end and taken with removeAt(0).
     */
    internal val animationsQueue = mutableListOf<AuraAnimationState>()

    private var auraActive = false

    private var animationView: LottieAnimationView? = null

    fun setAuraActive(isActive: Boolean){
        auraActive = isActive
    }

    fun setAnimationView(view: LottieAnimationView) {
        animationView = view
    }

    internal fun playAuraAnimation(buttonAnimation: AuraAnimationState?) {
        // A non-null argument wins. A null argument returns when the queue is empty and otherwise
        // takes the head. For example, with the queue [A, B] a null call picks A and leaves [B].
        val animation = when {
            buttonAnimation != null -> buttonAnimation
            animationsQueue.isEmpty() -> return
            else -> animationsQueue.removeAt(0)
        }
        animationView?.let { view ->
            if (view.isAnimating && auraActive) {
                // Queue the animation until the current one ends
                animationsQueue.add(animation)
                // Turning looping off lets a looping LISTENING or THINKING animation end so the
                // queued one can follow. Each queued request attaches another listener.
                view.loop(false)
                view.addAnimatorListener(AuraAnimationEndListener(this, animation))
            } else {
                val composition = AuraAnimation.get(animation.animation)
                if (composition != null) {
                    // If no composition is found for the type, the view keeps its current
                    // composition but still takes the new range, loop and speed.
                    view.setComposition(composition)
                }

                view.loop(animation.loop)
                view.setMinAndMaxProgress(animation.minProgress, animation.maxProgress)
                // Progress is set to the range start so playback begins there and does not resume
                // from where the previous animation stopped.
                view.progress = animation.minProgress
                view.speed = animation.speed
                view.addAnimatorListener(AuraQueueEndListener(view, this, animation))
                view.playAnimation()
            }
        }
    }
}
