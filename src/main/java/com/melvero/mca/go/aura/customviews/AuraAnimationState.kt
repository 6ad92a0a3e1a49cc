package com.melvero.mca.go.aura.customviews

import com.melvero.mca.go.aura.animation.AuraAnimationType

/**
 * One request to play an animation of the assistant icon: which one, whether it loops, the part
 * of it to play, its speed and what to run when it ends.
 */
data class AuraAnimationState(val animation: AuraAnimationType,
                              val loop: Boolean = false,
                              val minProgress: Float = 0f,
                              val maxProgress: Float = 1f,
                              val speed: Float = 1f,
                              val onEnd: (() -> Unit)? = null)
