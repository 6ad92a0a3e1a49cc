package com.melvero.mca.go.aura.callbacks

import com.melvero.mca.go.aura.usecases.AuraSeriesDetailUseCaseImpl
import timber.log.Timber

/**
 * Log tag of the series detail chain, whose listeners live in this package.
 */
internal val tag: String = AuraSeriesDetailUseCaseImpl::class.java.simpleName

internal fun String.logDebug(message: String) = Timber.tag(this).d(message)

internal fun String.logError(message: String, e: Throwable? = null) = Timber.tag(this).e(e, message)
