package com.melvero.mca.go.login.usecases

import com.melvero.mca.go.login.activities.LoginInAppWebActivityOperation

/**
 * State of the Registration use case.
 * Use cases and ViewModels use **LiveData** to return the state when an
 * operation is completed.
 */
sealed class InAppRegisterUseCaseState {

    /**
     * Use case is completed.
     * In particular, this case indicates that the response from
     * [InAppRegisterUseCase] success.
     */
}

class InAppRegisterSuccessState(
        val operation: LoginInAppWebActivityOperation,
        val url: String
) : InAppRegisterUseCaseState()
