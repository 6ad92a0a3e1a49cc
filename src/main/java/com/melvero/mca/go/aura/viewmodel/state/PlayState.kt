/*
 * VOD variant that keeps its VodPlayableItem as its own public property instead of passing it to
 * the parent.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.go.common.playable.VodPlayableItem

class PlayState(val playableItem: VodPlayableItem) : AuraDetailVODState()
