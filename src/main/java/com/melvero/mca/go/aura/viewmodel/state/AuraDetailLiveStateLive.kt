/*
 * Wraps an AuraDetailLiveState so it can travel as an AuraDetailState.
 */
package com.melvero.mca.go.aura.viewmodel.state

class AuraDetailLiveStateLive(val liveState: AuraDetailLiveState) : AuraDetailState()
