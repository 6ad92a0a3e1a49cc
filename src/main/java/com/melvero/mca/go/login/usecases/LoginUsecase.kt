package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.common.usecases.UseCase

/**
 * Logs in with user name and password.
 */
interface LoginUsecase : UseCase {

    val loginState: LiveData<LoginUsecaseState>

    operator fun invoke(username: String, password: String)
}
