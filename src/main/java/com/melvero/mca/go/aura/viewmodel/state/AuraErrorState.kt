/*
 * Sealed error type; its subclasses must be declared in this same package and module.
 */
package com.melvero.mca.go.aura.viewmodel.state

sealed class AuraErrorState
