package com.melvero.mca.go.aura.viewmodel.state

/**
 * Sealed top-level state type; its subclasses must be declared in this package and module.
 */
sealed class AuraState
