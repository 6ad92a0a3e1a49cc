package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.common.usecases.UseCase

/**
 * OIDC login use case
 */
interface LoginOidcUseCase : UseCase {

    /**
     * Current [LoginOidcUseCaseState].
     */
    val loginOidcState: LiveData<LoginOidcUseCaseState>

    /**
     * Invokes login with the server.
     */
    operator fun invoke()

}
