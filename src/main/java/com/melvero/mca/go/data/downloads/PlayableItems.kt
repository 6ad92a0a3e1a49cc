/*
 * Returns the first item whose itemId equals id, or null if none matches.
 */
package com.melvero.mca.go.data.downloads

import com.melvero.mca.go.common.playable.VodPlayableItem

fun List<VodPlayableItem>.findById(id: Long): VodPlayableItem? = find { it.itemId == id }
