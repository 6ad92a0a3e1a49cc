package com.melvero.mca.go.data.persistence

import com.melvero.mca.go.common.playable.VodPlayableItem

/**
 * The download database as the download manager uses it.
 */
interface LocalSource : DatabaseSource<VodPlayableItem> {
    /**
     * Stores the [progress] of the downloaded item with id [downloadItemId]
     */
    fun updateProgress(downloadItemId: Long, progress: Int)
}
