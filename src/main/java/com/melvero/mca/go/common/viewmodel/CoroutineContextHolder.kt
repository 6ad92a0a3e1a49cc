package com.melvero.mca.go.common.viewmodel

import kotlin.coroutines.CoroutineContext

/**
 * Holds the coroutine context a view model's work runs in.
 */
interface CoroutineContextHolder {
    val coroutineContext: CoroutineContext
}
