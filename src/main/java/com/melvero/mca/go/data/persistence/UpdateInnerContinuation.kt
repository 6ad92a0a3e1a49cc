package com.melvero.mca.go.data.persistence

import com.melvero.mca.go.common.playable.VodPlayableItem
import kotlinx.coroutines.CoroutineScope

/**
 * Inner (blocking) continuation: performs the database update on the background dispatcher.
 */
internal fun CoroutineScope.updateInnerContinuation(localSource: LocalSourceImpl, item: VodPlayableItem): Int {
    // Returns updateDb's Int as is; no thread switch happens here.
    return localSource.updateDB(item)
}
