package com.melvero.mca.go.data.persistence

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Business Logic to be used for removing all {@link VodPlayableItem} items from the database.
 *
 *
 * Launches the actual removal on the background dispatcher and waits for it.
 */
internal suspend fun CoroutineScope.removeAllContinuation(localSource: LocalSourceImpl) {
    // Not a child of the receiver scope, so the removal keeps running even if the caller is
    // cancelled.
    val serviceScope: Deferred<Unit> = GlobalScope.async(context = localSource.bgDispatcher) {
        removeAllInnerContinuation(localSource)
    }

    // Wait for the async task to be done
    serviceScope.await()
}
