package com.melvero.mca.go.data.downloads

import com.melvero.mca.go.common.model.VoDPlayableItem

/**
 * Returns the first item whose itemId matches, or null if none does.
 */
fun List<VoDPlayableItem>.findById(id: Long): VoDPlayableItem? = find { it.itemId == id }
