package com.melvero.mca.go.common.adapters.covers

import com.melvero.mca.go.common.playable.VodPlayableItem

/**
 * A cover holder that can refresh only its download state.
 */
interface D2PCoverViewHolder {
    fun setD2PView(vodItem: VodPlayableItem)
}
