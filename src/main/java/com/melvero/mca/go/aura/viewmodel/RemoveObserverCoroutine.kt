package com.melvero.mca.go.aura.viewmodel

import kotlinx.coroutines.coroutineScope

// Detaches the authentication observer, if one was registered
internal suspend fun AuraViewModel.removeObserverCoroutine() = coroutineScope {
    // The field is left set afterwards; removing an observer LiveData no longer holds does
    // nothing.
    authenticationObserver?.let { mAuraAuthenticationUseCase?.auraState?.removeObserver(it) }
}
