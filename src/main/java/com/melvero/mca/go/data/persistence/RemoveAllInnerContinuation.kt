package com.melvero.mca.go.data.persistence

import kotlinx.coroutines.CoroutineScope

/**
 * Inner (blocking) continuation: performs the database removal on the background dispatcher.
 */
internal fun CoroutineScope.removeAllInnerContinuation(localSource: LocalSourceImpl) {
    localSource.deleteFromDB()
}
