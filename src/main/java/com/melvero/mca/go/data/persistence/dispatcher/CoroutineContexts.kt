/*
 * Holds the main and IO coroutine dispatchers so that code can switch between UI and background
 * work.
 */
package com.melvero.mca.go.data.persistence.dispatcher

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object CoroutineContexts {
    private val uiDispatcherLazy by lazy { Dispatchers.Main }
    private val bgDispatcherLazy by lazy { Dispatchers.IO }
    /**
     * JvmStatic lets Java call the getter without going through INSTANCE.
     */
    @JvmStatic
    val uiDispatcher: CoroutineContext get() = uiDispatcherLazy
    @JvmStatic
    val bgDispatcher: CoroutineContext get() = bgDispatcherLazy
}
