package com.melvero.mca.go.data.persistence

import com.melvero.mca.go.common.playable.VodPlayableItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Business Logic to be used for updating an item VodPlayableItem into the database.
 *
 *
 * Launches the actual update on the background dispatcher and waits for its result.
 */
internal suspend fun CoroutineScope.updateContinuation(localSource: LocalSourceImpl, item: VodPlayableItem): Int {
    // Launched in GlobalScope, so cancelling the caller abandons the await but not the update;
    // updateDb exceptions surface at await.
    val serviceScope: Deferred<Int> = GlobalScope.async(context = localSource.bgDispatcher) {
        updateInnerContinuation(localSource, item)
    }

    // Wait for the async task to be done
    return serviceScope.await()
}
