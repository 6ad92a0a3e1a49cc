/*
 * VOD variant that stores its own VodPlayableItem, while the parent constructor gets the null
 * default.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.go.common.playable.VodPlayableItem

class SvodState(val playableItem: VodPlayableItem) : AuraDetailVODState()
