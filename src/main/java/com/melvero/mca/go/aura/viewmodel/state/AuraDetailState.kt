/*
 * Sealed detail state; VodState extends it, so a when over its subclasses can be exhaustive.
 */
package com.melvero.mca.go.aura.viewmodel.state

sealed class AuraDetailState
