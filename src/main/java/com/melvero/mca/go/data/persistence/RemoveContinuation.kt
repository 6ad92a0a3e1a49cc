package com.melvero.mca.go.data.persistence

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Business Logic to be used for removing a VodPlayableItem from the database based on its item Id.
 *
 *
 * Launches the actual removal on the background dispatcher and waits for it.
 *
 * @param itemId id of the item to remove
 */
internal suspend fun CoroutineScope.removeContinuation(localSource: LocalSourceImpl, itemId: Long) {
    // Launched in GlobalScope, so the deletion outlives the receiver scope: cancelling the caller
    // stops the await, not the work.
    val serviceScope: Deferred<Unit> = GlobalScope.async(context = localSource.bgDispatcher) {
        removeInnerContinuation(localSource, itemId)
    }

    // Wait for the async task to be done
    serviceScope.await()
}
