package com.melvero.mca.go.login.usecases

/**
 * Callback reporting a connection error to the use case.
 */
class PostInitCallback(val owner: InitializationUsecaseImpl.InitializationSessionListener) : Function0<Unit> {

    /**
     * Takes no arguments and always reports a connection error to the use case.
     */
    override fun invoke() {
        owner.usecase.sendConnectionError()
    }
}
