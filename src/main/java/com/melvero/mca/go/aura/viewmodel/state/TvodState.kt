/*
 * Works like SvodState: it keeps VodPlayableItem as a property and calls the parent with no
 * argument.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.go.common.playable.VodPlayableItem

class TvodState(val playableItem: VodPlayableItem) : AuraDetailVODState()
