/*
 * Recovers a password in two steps. invoke stores the login and asks GvpClient for a session
 * through RecoverPasswordSessionListener, and sendSuccess then sends RecoverPasswordRequest on
 * that session. Results reach observers as RecoverPasswordSent or RecoverPasswordFailed. The
 * companion functions let the listener reach the private state and context.
 */
package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.RecoverPasswordResult
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request2.api.auth.RecoverPasswordRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R
import java.lang.ref.WeakReference

/**
 * Asks the backend, on the device's session, to send the user a way to recover the password.
 */
class RecoverPasswordUsecaseImpl(private val contextRef: WeakReference<Context>) : RecoverPasswordUsecase {

    private val state = MutableLiveData<RecoverPasswordUseCaseState>()
    override val recoverPasswordState: LiveData<RecoverPasswordUseCaseState> = state.toSingleEvent()

    /**
     * sendSuccess reads this when the session arrives. A second invoke before then makes the first
     * request use the newer login.
     */
    private var login: String = ""

    override fun invoke(login: String) {
        this.login = login
        // Once onClear has run, or the context is collected, invoke does nothing and no state is
        // ever posted.
        contextRef.get()?.let { GvpClient.requestSession(it, RecoverPasswordSessionListener(this)) }
    }

    override fun onClear() {
        contextRef.clear()
    }

    companion object {
        fun getContextRef(useCase: RecoverPasswordUsecaseImpl) = useCase.contextRef

        fun sendErrorMessage(useCase: RecoverPasswordUsecaseImpl, message: String) =
                useCase.state.postValue(RecoverPasswordFailed(0, message))

        /**
         * Without a context the failure message is "".
         */
        fun sendGenericError(useCase: RecoverPasswordUsecaseImpl) =
                sendErrorMessage(useCase, useCase.contextRef.get()?.getString(R.string.generic_error_message) ?: "")

        /**
         * The session is ready: the recovery is asked on it.
         */
        fun sendSuccess(useCase: RecoverPasswordUsecaseImpl, session: GvpSession) {
            GvpClient.execute(RecoverPasswordRequest(session, useCase.login), object : GvpRequestListener<RecoverPasswordResult>() {
                override fun onGvpSuccess(result: RecoverPasswordResult?) {
                    // A null result becomes the generic error, and a null type becomes "".
                    if (result != null) useCase.state.postValue(RecoverPasswordSent(result.code, result.type ?: ""))
                    else sendGenericError(useCase)
                }

                override fun onGvpFailure(e: GvpException?) {
                    // The code falls back to 0. The message falls back to the exception's, then
                    // the generic string, then "".
                    useCase.state.postValue(RecoverPasswordFailed(e?.code ?: 0, e?.message
                            ?: useCase.contextRef.get()?.getString(R.string.generic_error_message) ?: ""))
                }
            })
        }
    }
}
