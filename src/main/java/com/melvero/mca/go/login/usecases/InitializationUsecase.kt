package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import com.melvero.mca.go.common.usecases.UseCase

/**
 * Initialize the GVP client library.
 */
interface InitializationUsecase : UseCase {

    /**
     * State from [InitializationUsecase]
     */
    val initializationState: LiveData<InitializationUsecaseState>

    /**
     * Starts the initialization; the result is posted to [initializationState].
     */
    operator fun invoke()

}
