package com.melvero.mca.go.data.persistence

import com.melvero.mca.go.common.playable.VodPlayableItem
import kotlinx.coroutines.CoroutineScope

/**
 * Inner (blocking) continuation: performs the database insert on the background dispatcher.
 */
internal fun CoroutineScope.insertInnerContinuation(localSource: LocalSourceImpl, item: VodPlayableItem): Long {
    // Runs on whichever thread invokes it and returns insertIntoDb's result unchanged.
    return localSource.insertIntoDB(item)
}
