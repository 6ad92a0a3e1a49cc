package com.melvero.mca.go.common.controllers.cover

import com.melvero.mca.go.common.playable.VodPlayableItem

/**
 * What a list of download covers does on a click: the cover itself (primary), its options button
 * (secondary), and the download overlay whose action depends on the download's state (conditional).
 */
interface CoverController {
    fun onPrimaryClick(item: VodPlayableItem?)
    fun onSecondaryClick(item: VodPlayableItem?)
    fun onConditionalClick(item: VodPlayableItem?)
}
