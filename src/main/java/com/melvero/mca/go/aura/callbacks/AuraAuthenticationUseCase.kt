package com.melvero.mca.go.aura.callbacks

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.common.usecases.UseCase

/**
 * Links the user's account to the assistant: the sign-in page, then the first use marked done.
 */
interface AuraAuthenticationUseCase : UseCase {

    val auraState: LiveData<AuraState>

    /**
     * Starts the linking; its steps arrive on the returned LiveData.
     */
    fun authenticate(): LiveData<AuraState>

    /**
     * The sign-in page was left: the user is read again to see whether the account is linked.
     */
    fun onSignInPageClosed()
}
