package com.melvero.mca.go.eventbus.dispatchers

import com.melvero.mca.go.common.playable.VodPlayableItem

/**
 * The licence of a downloaded item could not be renewed.
 */
data class LicenceRenewEvent(val item: VodPlayableItem)
