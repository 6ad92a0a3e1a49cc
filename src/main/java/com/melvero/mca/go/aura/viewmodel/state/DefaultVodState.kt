/*
 * Holds a VodPlayableItem; VodItemObserver sends this state to loading the VoD detail.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.go.common.playable.VodPlayableItem

class DefaultVodState(val playableItem: VodPlayableItem) : AuraDetailVODState()
