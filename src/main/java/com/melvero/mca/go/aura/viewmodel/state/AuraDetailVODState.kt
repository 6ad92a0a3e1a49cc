/*
 * Sealed parent of PlayState, SvodState and TvodState; each calls this constructor with no
 * argument, so playableItem gets its null default.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.go.common.playable.VodPlayableItem

sealed class AuraDetailVODState(playableItem: VodPlayableItem? = null)
