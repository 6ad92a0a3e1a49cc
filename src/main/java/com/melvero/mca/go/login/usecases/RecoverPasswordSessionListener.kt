/*
 * Maps the password recovery session outcome onto its use case: a session becomes success, a null
 * session becomes a generic error, and an error becomes a user-facing message looked up through
 * the use case's weak context.
 */
package com.melvero.mca.go.login.usecases

import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R

class RecoverPasswordSessionListener(private val recoverPasswordUseCase: RecoverPasswordUsecaseImpl) : GVPSessionListener {

    override fun onError(exception: GvpException?) {
        // For example, code -100002 selects the connection text. A null exception has a null code
        // and falls to else, where a blank or missing message yields the generic text. If the
        // context has been cleared, the first two branches give null and the trailing elvis sends
        // an empty string.
        val errorMessage = when (exception?.code) {

            -100000 -> RecoverPasswordUsecaseImpl.getContextRef(recoverPasswordUseCase).get()?.getString(R.string.generic_error_message)
            // These codes show the connection error text
            -100001,
            -100002,
            -100003 -> RecoverPasswordUsecaseImpl.getContextRef(recoverPasswordUseCase).get()?.getString(R.string.dialog_connection_text)
            else -> {

                val defaultErrorMessage = RecoverPasswordUsecaseImpl.getContextRef(recoverPasswordUseCase).get()?.getString(R.string.generic_error_message) ?: ""

                exception?.message?.takeIf { it.isNotBlank() } ?: defaultErrorMessage
            }
        } ?: ""

        RecoverPasswordUsecaseImpl.sendErrorMessage(recoverPasswordUseCase, errorMessage)
    }

    override fun onSession(session: GvpSession?) {
        if (session != null) {

            RecoverPasswordUsecaseImpl.sendSuccess(recoverPasswordUseCase, session)
        } else {

            RecoverPasswordUsecaseImpl.sendGenericError(recoverPasswordUseCase)
        }
    }
}
