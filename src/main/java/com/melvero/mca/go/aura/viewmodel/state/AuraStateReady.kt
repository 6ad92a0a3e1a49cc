/*
 * Wraps an AuraReadyState so it can be delivered as an AuraState.
 */
package com.melvero.mca.go.aura.viewmodel.state

class AuraStateReady(val readyState: AuraReadyState) : AuraState()
