package com.melvero.mca.go.login.usecases

/**
 * Initialization failed; message says why, title heads its dialog.
 */
class InitializationErrorState(val message: String, val code: Int = 0, val title: String? = null) : InitializationUsecaseState()
