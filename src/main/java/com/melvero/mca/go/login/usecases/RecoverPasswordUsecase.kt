package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.common.usecases.UseCase

/**
 * Asks the backend to send the user a way to recover a forgotten password.
 */
interface RecoverPasswordUsecase : UseCase {

    val recoverPasswordState: LiveData<RecoverPasswordUseCaseState>

    operator fun invoke(login: String)
}
