package com.melvero.mca.go.data.persistence

import kotlinx.coroutines.CoroutineScope

/**
 * Inner (blocking) continuation: performs the database removal on the background dispatcher.
 */
internal fun CoroutineScope.removeAllInnerContinuation(`$this`: LocalSourceImpl) {
    LocalSourceImpl.tag
    `$this`.deleteFromDB()
}
