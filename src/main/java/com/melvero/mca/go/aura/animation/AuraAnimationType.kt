package com.melvero.mca.go.aura.animation

/**
 * The assistant icon's Lottie animations, one per file under assets/animation.
 */
enum class AuraAnimationType {
    LISTENING, THINKING, AURATOCHECK, AURATOMIC, AURATOCROSS, MICTOAURA, POINTTOMIC
}
