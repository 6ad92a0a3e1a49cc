package com.melvero.mca.go.data.persistence

import kotlinx.coroutines.CoroutineScope

/**
 * Inner (blocking) continuation: performs the database removal on the background dispatcher.
 */
internal fun CoroutineScope.removeInnerContinuation(`$this`: LocalSourceImpl, itemId: Long) {
    // Blocking call; when run inside async, its exceptions reach await.
    `$this`.deleteFromDB(itemId)
}
