package com.melvero.mca.go.common.viewmodel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * This class is meant for any utils for [kotlin.coroutines.CoroutineContext].
 */

object CoroutineContextUtils {

    /**
     * Returns the dispatcher combined with the holder's context.
     */
    fun getCoroutineContext(holder: CoroutineContextHolder): CoroutineContext {
        // The holder's context comes second, so a dispatcher it carries replaces
        // Dispatchers.Default.
        return Dispatchers.Default + holder.coroutineContext
    }
}
