/*
 * Runs the OIDC login as a chain. invoke sends an anonymous login request, that request's listener
 * sends the OIDC auth build request, and the second listener writes success or failure into state,
 * which is exposed through loginOidcState. Both listeners call back into this class through its
 * internal members and the companion onError. onClear drops the listeners and the context.
 */
package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.AccessToken
import com.melvero.mca.gvpclient.model.BuildOidcAuthResponse
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request.api.auth.LoginAnonymousRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import java.lang.ref.WeakReference

class LoginOidcUseCaseImpl(
    internal val contextRef: WeakReference<Context>,
    internal val errorMessage: String
) : LoginOidcUseCase {

    companion object {
        internal fun onError(owner: LoginOidcUseCaseImpl, exception: GvpException?) {
            // Uses the exception's message with errorMessage as a fallback, and uses errorMessage
            // alone when the exception is null.
            val errorMessage = exception?.messageOr(owner.errorMessage) ?: owner.errorMessage
            owner.postError(errorMessage)
        }
    }

    internal val state = MutableLiveData<LoginOidcUseCaseState>()


    // region implements LoginOidcUseCase
    override val loginOidcState: LiveData<LoginOidcUseCaseState> = state.toSingleEvent()
    // endregion implements LoginOidcUseCase


    private var loginAnonymousListener: GvpRequestListener<AccessToken>? =
        LoginAnonymousListener(this)
    internal var buildOIDCAuthListener: GvpRequestListener<BuildOidcAuthResponse>? =
        BuildOidcAuthListener(
            this
        )

    internal fun postError(errorMessage: String) {
        // LiveData.setValue must be called on the main thread, so every caller has to run there.
        state.value = BuildOidcRequestStateFailure(errorMessage)
    }

    override fun invoke() {
        val gvpClient = GvpClient.getConfiguration()
        GvpClient.execute(LoginAnonymousRequest(gvpClient), loginAnonymousListener)
    }

    override fun onClear() {
        loginAnonymousListener = null
        buildOIDCAuthListener = null
        contextRef.clear()
    }
}
