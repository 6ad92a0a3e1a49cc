/*
 * Declares the landing preload use case, which is started by invoking it and observed through
 * landingState.
 */
package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.common.usecases.UseCase

interface LandingUsecase : UseCase {

    val landingState: LiveData<LandingUsecaseState>

    operator fun invoke()
}
