/*
 * Declares an in-app registration use case that is started by invoking it and observed through its
 * state.
 */
package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.common.usecases.UseCase

interface InAppRegisterUseCase : UseCase {

    val inAppRegisterState: LiveData<InAppRegisterUseCaseState>

    operator fun invoke()
}
