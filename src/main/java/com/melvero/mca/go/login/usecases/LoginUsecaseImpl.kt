/*
 * Runs a username and password login through GvpClient and reports each outcome as a
 * LoginUsecaseState posted to mutableState, which callers observe through loginState. invoke
 * clears cached session data, then hands SessionListener to the client. The listener's onError
 * maps the exception code to an error, retry or blocked state. Its onSession passes the session to
 * ManageInitialization with callbacks for analytics setup, success and failure. Both success paths
 * start downloads before posting their state. After onClear, invoke does nothing because the
 * context reference has been cleared.
 */
package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.os.Build
import com.melvero.mca.go.tagging.Logger
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker
import com.melvero.mca.go.playback.ManageInitialization
import com.melvero.mca.go.login.session.SessionCleaner
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.go.utils.getPayTVApplication
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.model.type.UserType
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R
import java.lang.ref.WeakReference

class LoginUsecaseImpl(
    private val contextRef: WeakReference<Context>,
    private val manage: ManageInitialization
) : LoginUsecase {
    /**
     * Internal so code in the same module can post states directly; every post in this class uses
     * postValue, which may be called from any thread.
     */
    internal val mutableState = MutableLiveData<LoginUsecaseState>()
    private val state: LiveData<LoginUsecaseState> = mutableState.toSingleEvent()
    override val loginState: LiveData<LoginUsecaseState>
        get() = state

    /**
     * Nullable so onClear can drop it; the listener holds a strong reference back to this
     * instance.
     */
    private var listener: GVPSessionListener? = SessionListener(this)

    override operator fun invoke(username: String, password: String) {
        // If the context was collected or cleared by onClear, no login starts and no state is
        // posted.
        contextRef.get()?.let {
            // Whoever signs in now, the previous user's cached data goes first.
            SessionCleaner.cleanSessionData()
            GvpClient.login(it, listener, username, password)
        }
    }

    override fun onClear() {
        listener = null
        // setValue must run on the main thread, unlike the postValue calls elsewhere in this
        // class.
        mutableState.value = null
        contextRef.clear()
    }

    /**
     * Posts the generic text as a dialog state (LoginConfigurationLoaded), whereas
     * sendGenericErrorMessage posts the same text as LoginConfigurationError; both fall back to an
     * empty string when the context is gone.
     */
    private fun sendGenericError() {
        sendErrorDialog(
            contextRef.get()?.getString(R.string.generic_error_message) ?: ""
        )

    }

    private fun sendError(error: String) {
        mutableState.postValue(
            LoginConfigurationError(error)
        )
    }

    private fun sendErrorDialog(error: String) {
        mutableState.postValue(
            LoginConfigurationLoaded(error)
        )
    }

    /**
     * Returns null when the context or application is unavailable. Downloads start regardless of
     * d2PStatus, but the user's downloads load only when it is true.
     */
    internal fun initDownloads(userId: Long, d2PStatus: Boolean) = contextRef.get()?.let {
        it.getPayTVApplication()?.let {
            it.startDownloads()
            if (d2PStatus) {
                it.downloadManager?.loadUserDownloads(userId)
            }
        }
    }

    private fun sendSuccess(d2PStatus: Boolean, userId: Long) {
        initDownloads(userId, d2PStatus)
        mutableState.postValue(LoginSuccessState(PayTVConfiguration.isPanicMode()))
    }

    /**
     * Marks the configuration geo-blocked before posting the blocked state, so observers that read
     * the configuration already see the flag.
     */
    private fun sendSuccessWithoutNetwork(d2PStatus: Boolean, userId: Long) {
        PayTVConfiguration.getInstance().setGeoBlocked()
        initDownloads(userId, d2PStatus)
        mutableState.postValue(LoginConfigurationBlocked)
    }

    private fun sendConnetionError() {
        sendErrorDialog(
            contextRef.get()?.getString(R.string.dialog_connection_text) ?: ""
        )
    }

    /**
     * A user with no type is stored as the anonymous value.
     */
    internal fun saveUserTypeInSharedPreferences(user: User) {
        DeviceSecurityChecker.setUserType(
            user.userType?.value() ?: UserType.ANONYMOUS.value()
        )
    }

    /**
     * Null or blank text, for example "  ", falls back to the generic dialog instead of an empty
     * error.
     */
    private fun sendErrorData(errorData: String?) {
        if (!errorData.isNullOrBlank()) {
            sendError(errorData)
        } else {
            sendGenericError()
        }
    }

    internal fun sendGenericErrorMessage() {
        sendError(
            contextRef.get()?.getString(R.string.generic_error_message) ?: ""
        )
    }

    private fun sendDelegatedSubscribeError() {
        val url: String = PayTVConfiguration.getExternalAuthTVRegisterURL()
        mutableState.postValue(LoginConfigurationReady(url))
    }

    private fun sendErrorMessage(errorData: String?) {
        mutableState.postValue(LoginConfigurationMessage(errorData))
    }

    /**
     * Analytics is reset before initialize so the earlier session's data does not carry over.
     * Session data is sent only when the session has a config. SendSuccessUserListener is then
     * registered on the application-wide AppListeners with d2PStatus.
     */
    private fun onSessionLoaded(session: GvpSession, d2PStatus: Boolean) {
        Analytics.reset()
        Analytics.initialize(contextRef?.get()?.applicationContext)

        session.config?.let {
            Analytics.sendSessionData(
                contextRef?.get(),
                it.accountId(),
                it.deviceId(),
                "Android " + Build.VERSION.RELEASE,
                "StreamBox TV 7.6.0.4812.0"
            )
        }
        contextRef?.get()?.let { context ->
            AppListeners.getInstance(context.applicationContext).apply {
                addUserListener(SendSuccessUserListener(this@LoginUsecaseImpl, d2PStatus))
            }
        }
    }

    private class SessionListener(private val owner: LoginUsecaseImpl) : GVPSessionListener {
        override fun onError(ex: GvpException?) {
            Logger.log("error")

            // A null exception maps to 0, which falls through to the else branch and posts the
            // generic error message.
            when (ex?.code ?: 0) {
                -100001 -> {
                    // Retries the connection: a successful retry follows the normal success path,
                    // and a failed one shows the connection dialog.
                    owner.manage.retryConnection({ _, d2PStatus, userId ->
                        owner.sendSuccess(
                            d2PStatus,
                            userId
                        )
                    },

                        {
                            owner.sendConnetionError()
                        })
                }
                // On retry success the login completes in blocked mode; on failure the
                // geo-blocking text is posted as an error state.
                95 ->
                    owner.manage.retryGeoBlock({ _, d2pstatus, userId ->

                        owner.sendSuccessWithoutNetwork(d2pstatus, userId)
                    },
                        {
                            owner.sendError(
                                owner.contextRef?.get()?.getString(R.string.login_error_dialog_geoblocking_message)
                                    ?: ""
                            )
                        }
                    )
                // Code 9 uses the exception message when it is present, while code 10 passes the
                // message on even if it is null.
                9 ->
                    owner.sendErrorData(
                        ex?.message
                    )
                10 ->
                    owner.sendErrorMessage(
                        ex?.message
                    )
                // Posts the external registration URL taken from the configuration.
                288 ->
                    owner.sendDelegatedSubscribeError()
                -100003, -100002 ->
                    owner.sendErrorDialog(
                        owner.contextRef?.get()?.getString(R.string.dialog_connection_text) ?: ""
                    )
                -100000 ->
                    owner.sendGenericError()
                else ->
                    owner.sendGenericErrorMessage()

            }
        }

        override fun onSession(session: GvpSession?) {
            // The three callbacks run on session load, on success and on failure; success goes
            // through sendSuccess like the connection retry path.
            owner.manage.initSession(
                session,
                { session, d2pStatus -> owner.onSessionLoaded(session, d2pStatus) },
                { _, d2pStatus, userId -> owner.sendSuccess(d2pStatus, userId) },
                {
                    owner.sendGenericErrorMessage()
                }
            )

        }

    }

    companion object {
        private val TAG = LoginUsecase::class.java.simpleName
    }
}
