package com.melvero.mca.go.aura.viewmodel.state

/**
 * Sealed parent of RecognizingState, which holds partial text, and ResultState, which holds final
 * text.
 */
sealed class AuraReadyState
