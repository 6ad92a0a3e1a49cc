/*
 * Wraps an AuraDetailVODState as an AuraDetailState, which nests the VOD variants under the detail
 * hierarchy.
 */
package com.melvero.mca.go.aura.viewmodel.state

class VodState(val vodState: AuraDetailVODState) : AuraDetailState()
