/*
 * Runs application start-up and reports one outcome through a LiveData state. invoke loads
 * configuration, runs device checks, and then either requests a session online or loads a saved
 * one offline; both routes end in the inner session listener. onSession hands the session to the
 * ManageInitialization collaborator together with three callbacks built on that listener. onError
 * picks a state from the exception code, sometimes after a retry through the same collaborator.
 * The send methods post the final state, creating the download manager first where needed, and
 * onClear drops the listener and the context so later invoke calls do nothing.
 */
package com.melvero.mca.go.login.usecases

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.os.Build
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.appconfig.AppConfigManager
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.device.NetworkUtils
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker
import com.melvero.mca.go.playback.ManageInitialization
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.go.utils.getPayTVApplication
import com.melvero.mca.go.utils.livedata.toSingleEvent
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.model.type.UserType
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R
import java.lang.ref.WeakReference

/** Use case initialization of the application. */
class InitializationUsecaseImpl(
        private val context: WeakReference<Context>,
        private val manage: ManageInitialization
) : InitializationUsecase {

    /** State of the same. */
    internal val state = MutableLiveData<InitializationUsecaseState>()

    /** @see [InitializationUsecase.initializationState] */
    override val initializationState: LiveData<InitializationUsecaseState> =
            state.toSingleEvent()

    /** Handles callbacks of [GvpClient]. */
    private var listener: GVPSessionListener? = InitializationSessionListener()

    inner class InitializationSessionListener : GVPSessionListener {

        // Gives code that holds this listener, such as the objects created in onSession, access to
        // the outer instance.
        val usecase: InitializationUsecaseImpl
            get() = this@InitializationUsecaseImpl

        // Key values are loaded and the token thread is started before the code is read, so every
        // branch runs them, including a null exception.
        override fun onError(gvpException: GvpException?) {
            initKeyValues()
            registerNotificationToken()

            // A null exception gives a null code and falls to else. For example, invoke's offline
            // path with no saved session calls onError(null) and ends in
            // InitializationWithoutNetworkState.
            when (gvpException?.code) {
                -100001 -> manage.retryConnection(
                        { _, isDownloadable, userId -> sendSuccess(isDownloadable, userId) },
                        { sendConnectionError() }
                )
                -100002, -100003 -> sendConnectionError()
                -100000 -> sendError(context.get()?.getString(R.string.generic_error_message) ?: "")
                // For code 95, a retry through manage posts the geo-blocked success or, if the
                // retry fails, the offline state.
                95 -> manage.retryGeoBlock(
                        { _, isDownloadable, userId -> sendSuccessGeoBlocked(isDownloadable, userId) },
                        { sendSuccessWithoutNetwork() }
                )
                else -> sendSuccessWithoutNetwork()
            }
        }

        override fun onSession(session: GvpSession?) {
            initKeyValues()
            registerNotificationToken()
            // No state is posted here. Completion depends on manage and on the three callbacks,
            // each of which is given this listener.
            manage.initSession(
                    session,
                    SessionD2pCallback(this),
                    SessionUserIdCallback(this),
                    PostInitCallback(this)
            )
        }
    }

    /**
     * Configuration is initialised first because the AppConfigManager call reads it. If the
     * context is already gone, nothing runs and no state is ever posted.
     */
    override fun invoke() {
        context.get()?.let {
            PayTVConfiguration.getInstance().init(it)

            context.get()?.let { ctx ->
                DeviceSecurityChecker.checkSecurity(ctx)
                DeviceSecurityChecker.checkIntegrity(ctx)
            }

            AppConfigManager.getInstance().configure(PayTVApplication.getInstance(), PayTVConfiguration.getInstance().getConfiguration(PayTVApplication.getInstance()))

            // Online, GvpClient delivers the session to listener asynchronously. Offline, a
            // previously saved session goes straight to the same listener, so both routes share
            // one handling path.
            if (context.get() != null && NetworkUtils.isConnected(context.get())) {
                GvpClient.requestSession(it, listener)
            } else {
                val saved = GvpSession.load(it, GvpClient.getConfiguration(), null)
                // The ?. calls skip delivery once onClear has set listener to null.
                if (saved != null) listener?.onSession(saved) else listener?.onError(null)
            }
        }
    }

    /**
     * State can still be posted after this, but anything that needs the context is skipped.
     */
    override fun onClear() {
        listener = null
        context.clear()
    }

    /** Sends an error state. */
    private fun sendError(message: String) {
        // postValue can be called from callback threads, and observers receive the value on the
        // main thread.
        state.postValue(InitializationErrorState(message))
    }

    /**
     * Initializes downloads for D2P.
     * @param userId as [Long] value.
     * @param isD2pEnabled true if the download-to-play is enabled.
     */
    internal fun initDownloads(userId: Long, isD2pEnabled: Boolean) {
        // The download manager is created whenever a context exists, but the user id is set only
        // when D2P is enabled. With no context neither happens, although sendSuccess still posts
        // its state.
        context.get()?.let { ctx ->
            val application = ctx.getPayTVApplication()
            application?.initDownloadManager()
            if (isD2pEnabled) application?.downloadManager()?.setUserId(userId)
        }
    }

    /** The route leads to the downloads, so the download manager is made first. */
    internal fun sendSuccessWithoutNetwork() {
        context.get()?.getPayTVApplication()?.initDownloadManager()
        state.postValue(InitializationWithoutNetworkState)
    }

    /**
     * The message falls back to empty when the context is gone.
     */
    internal fun sendConnectionError() =
            sendError(context.get()?.getString(R.string.dialog_connection_text) ?: "")

    /**
     * Initialization completed without a signed-in user, so the login comes next.
     * @param isD2pDownloadsEnabled true if the download-to-play is enabled.
     * @param userId as [Long] value.
     * */
    internal fun sendSuccess(isD2pDownloadsEnabled: Boolean, userId: Long) {
        initDownloads(userId, isD2pDownloadsEnabled)
        state.postValue(InitializationCompletedState)
    }

    /**
     * Sends a success state with Geo blocked error.
     * @param isD2pDownloadsEnabled true if the download-to-play is enabled..
     * @param userId as [Long] value.
     */
    private fun sendSuccessGeoBlocked(isD2pDownloadsEnabled: Boolean, userId: Long) {
        // The configuration is reloaded before downloads are set up and the geo-blocked state is
        // posted.
        PayTVConfiguration.getInstance().load()

        initDownloads(userId, isD2pDownloadsEnabled)
        state.postValue(InitializationGeoBlockedState)
    }

    /** Forces send analytics. */
    internal fun forceSendAnalyticsData(session: GvpSession, isAnonymous: Boolean) {
        // Analytics is reset and given the context before start. start is skipped when the session
        // has no config, but the user listener below is still added.
        Analytics.reset()
        // Gives Analytics the application context before it is started.
        Analytics.setContext(context.get()?.applicationContext)

        session.config?.let {
            Analytics.start(
                    context.get()?.applicationContext,
                    it.analyticsKey,
                    it.analyticsUrl,
                    Build.VERSION.RELEASE.run { "Android $this" },
                    "Sample TV 7.6.0.4812.0"
            )
        }

        context.get()?.run {
            // The listener carries isAnonymous, so the anonymous or signed-in case is decided by
            // the caller.
            AppListeners.getInstance(applicationContext)
                    .addUserListener(InitializationUserListener(this@InitializationUsecaseImpl, isAnonymous))
        }

    }

    companion object {

        private val TAG = InitializationUsecase::class.java.simpleName

        fun initKeyValues() {
            // Both session-listener callbacks call this first.
            PayTVConfiguration.getInstance().loadKeyValues(PayTVApplication.getInstance())
        }

        fun registerNotificationToken() {
            // The runnable works on a new thread so the session callback does not wait for it, and
            // each call starts another thread.
            Thread(NotificationsClearRunnable).start()
        }

        fun saveUserTypeInSharedPreferences(user: User) {
            // A missing user type is stored as ANONYMOUS.
            DeviceSecurityChecker.setUserType ( (user.userType ?: UserType.ANONYMOUS).value() )
        }
    }

}
