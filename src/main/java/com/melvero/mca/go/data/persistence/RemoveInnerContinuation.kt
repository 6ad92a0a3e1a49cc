package com.melvero.mca.go.data.persistence

import kotlinx.coroutines.CoroutineScope

/**
 * Inner (blocking) continuation: performs the database removal on the background dispatcher.
 */
internal fun CoroutineScope.removeInnerContinuation(localSource: LocalSourceImpl, itemId: Long) {
    // Blocking call; when run inside async, its exceptions reach await.
    localSource.deleteFromDB(itemId)
}
