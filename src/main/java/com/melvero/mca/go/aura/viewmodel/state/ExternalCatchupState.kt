/*
 * When it arrives, VodItemObserver chooses between loading the VoD detail and opening external
 * catch-up.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.go.common.playable.VodPlayableItem

class ExternalCatchupState(val playableItem: VodPlayableItem) : AuraDetailVODState()
