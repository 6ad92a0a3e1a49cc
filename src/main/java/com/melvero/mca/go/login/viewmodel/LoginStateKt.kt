/*
 * Treats Loading, Processing and Waiting login states as loading, and every other state as not
 * loading.
 */
package com.melvero.mca.go.login.viewmodel

internal val LoginState.isLoadingState
    get() = this == LoginStateLoading
            || this == LoginStateProcessing
            || this == LoginStateWaiting
