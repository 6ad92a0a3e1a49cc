/*
 * Runs sign-in through a web page, with an optional landing pager in front of it. The view model's
 * states reach renderState, which keeps the page address and hides the progress. The page is
 * opened through WebViewLoadClickListener, either directly when there is no landing or from the
 * landing's enter button. Messages from the page are matched by name to the tasks in actions. JSON
 * payloads broadcast by HybridgeBroadcaster arrive in update and are handed to LoginActionRunnable
 * on the main thread.
 */
package com.melvero.mca.go.login.oidc.activities

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.melvero.hybridge.HybridgeBroadcaster
import com.melvero.hybridge.HybridgeWebChromeClient
import com.melvero.hybridge.JsAction
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.go.common.pin.GetDefaultOBPinsUseCase
import com.melvero.mca.go.login.image.LandingFragment
import com.melvero.mca.go.common.widgets.webview.LoginOidcWebView
import com.melvero.mca.go.login.activities.hybridge.AutologinStatus
import com.melvero.mca.go.login.activities.hybridge.tasks.LoginOidcTask
import com.melvero.mca.go.login.activities.hybridge.tasks.RegisterAutologinTask
import com.melvero.mca.go.login.activities.hybridge.tasks.RegisterCloseTask
import com.melvero.mca.go.login.activities.hybridge.tasks.RegisterWelcomeTask
import com.melvero.mca.go.login.oidc.viewmodel.LoginOidcState
import com.melvero.mca.go.login.session.SessionCleaner
import com.melvero.mca.go.login.oidc.viewmodel.LoginOidcStateAnonymousLoginError
import com.melvero.mca.go.login.oidc.viewmodel.LoginOidcStateBuildAuthSuccess
import com.melvero.mca.go.login.oidc.viewmodel.LoginOidcStateBuildRequestError
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.AccessToken
import com.melvero.mca.gvpclient.model.param.AnalyticsEvent
import com.melvero.mca.gvpclient.request.api.auth.OidcLoginRequest
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer

/**
 * The identity provider's sign-in page. The view model builds its address on an anonymous
 * session; the landing is shown first when its pictures were loaded. The page ends with
 * "login_oidc" (or "register_autologin" after a registration) carrying a code, which is traded
 * for the user's session, and the app starts again from its launcher screen. A new user is first
 * welcomed with their default PINs.
 */
class LoginOidcActivity : AppCompatActivity(), Observer {

    /**
     * Created lazily on first use, which is the observe call at the end of onCreate, so the
     * activity is fully attached by then.
     */
    private val viewModel by lazy(LoginOidcViewModelInitializer(this))
    private lateinit var webView: LoginOidcWebView
    /**
     * Stays null until the view model reports a built address, and may stay null if the response
     * carries none; getLoginUrl returns it unchanged.
     */
    private var loginUrl: String? = null
    /**
     * A missing configuration or a missing picture list both give an empty list, never null.
     */
    private val landingImages: List<String> by lazy {
        PayTVConfiguration.getInstance().getGvpConfiguration()?.getLandingImages().orEmpty()
    }
    /**
     * Index into landingImages of the page shown; it starts at the first picture.
     */
    private var currentPage = 0

    /**
     * Each entry pairs an action name with a factory, and createTask calls that factory each time,
     * so every message gets a fresh AsyncTask, which can run only once.
     */
    private val actions = arrayOf(action(LOGIN_OIDC) { LoginOidcTask(this) },
            action(REGISTER_WELCOME) { RegisterWelcomeTask(this) },
            action(REGISTER_AUTOLOGIN) { RegisterAutologinTask(this) },
            action(REGISTER_CLOSE) { RegisterCloseTask(this) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_oidc)
        webView = findViewById(R.id.paytvwebview)
        HybridgeWebChromeClient(actions).attach(webView)
        // Registered here and removed in onDestroy, so payloads only reach a live activity.
        HybridgeBroadcaster.getInstance().addObserver(this)
        // Without the extra the flag reads false, so the landing stays hidden and the page opens
        // as soon as its address is built.
        findViewById<View>(R.id.layout_activity_landing).visibility =
                if (intent.getBooleanExtra(EXTRA_LANDING, false)) View.VISIBLE else View.GONE
        // The landing's pictures (loaded by the splash), one page each, swiped through.
        findViewById<View>(R.id.layout_activity_landing).setOnTouchListener(LoginOidcSwipeListener(this, this))
        // showCurrentPage indexes landingImages[currentPage], which would throw on an empty list.
        if (landingImages.isNotEmpty()) showCurrentPage()
        findViewById<View>(R.id.login_oidc_enter).setOnClickListener(WebViewLoadClickListener(this))
        findViewById<View>(R.id.login_oidc_pin_info).setOnClickListener(PinDialogClickListener(this))
        // With the activity as lifecycle owner, states are delivered only while it is started.
        viewModel.mState.observe(this, LoginStateObserver(this))
    }

    override fun onDestroy() {
        HybridgeBroadcaster.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    override fun update(observable: Observable?, payload: Any?) {
        // A payload that is not a JSONObject is ignored.
        val json = payload as? JSONObject ?: return
        // runOnUiThread lets the runnable touch views whatever thread the broadcaster notifies on.
        runOnUiThread(LoginActionRunnable(this, payload, json))
    }

    fun renderState(state: LoginOidcState?) {
        when (state) {
            is LoginOidcStateBuildAuthSuccess -> {
                loginUrl = state.response?.authUrl
                hideProgress()
                // Without the landing the sign-in page opens at once.
                if (findViewById<View>(R.id.layout_activity_landing).visibility != View.VISIBLE) {
                    WebViewLoadClickListener(this).onClick(null)
                }
            }
            // Both failures end the same way: hidden progress and the generic error dialog.
            LoginOidcStateBuildRequestError, LoginOidcStateAnonymousLoginError -> handleAutologinStatus(AutologinStatus.ERROR_UNKNOWN)
            else -> {
            }
        }
    }

    fun handleAutologinStatus(status: AutologinStatus) {
        // The progress is hidden on success and on error alike.
        hideProgress()
        if (status == AutologinStatus.OK) {
            continueLogin()
        } else {
            DialogUtils.showGenericError(this)
        }
    }

    /** The page signed the user in: its code is traded for the user's session. */
    fun authenticationWithDeezer(json: JSONObject) {
        // Read once, so the request and the new session use the same configuration.
        val config = GvpClient.getConfiguration()
        // The previous user's cached data goes before the new user's session is set.
        SessionCleaner.cleanSessionData()
        GvpClient.execute(OidcLoginRequest(config, json.optString("code")), object : GvpRequestListener<AccessToken>() {
            override fun onGvpSuccess(token: AccessToken?) {
                GvpClient.setSession(GvpSession(this@LoginOidcActivity, config).apply { setAccessToken(token) })
                // After a registration the new user gets the welcome page first.
                if (json.optString("action") == REGISTER_AUTOLOGIN) {
                    // The login does not continue from here; the next step is left to
                    // WelcomeUserListener.
                    AppListeners.getInstance(this@LoginOidcActivity).addUserListener(WelcomeUserListener(this@LoginOidcActivity))
                } else {
                    handleAutologinStatus(AutologinStatus.OK)
                }
            }

            override fun onGvpFailure(e: GvpException?) {
                // The previous user's data was already cleaned, so a failure leaves no session
                // data behind.
                handleAutologinStatus(AutologinStatus.ERROR_UNKNOWN)
            }
        })
    }

    /** Starts the app again from its launcher screen, which goes on with the user's session. */
    fun continueLogin() {
        // When the package has no launch intent, nothing is started, but this screen still
        // finishes.
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            // CLEAR_TASK with NEW_TASK empties the task first, so Back cannot return to the login.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(it)
        }
        finish()
    }

    /** The welcome page over the landing: the user's name and default PINs, which are fetched now. */
    fun showWelcomeLayout() {
        findViewById<View>(R.id.layout_activity_landing).visibility = View.VISIBLE
        findViewById<View>(R.id.login_oidc_enter).visibility = View.GONE
        findViewById<View>(R.id.login_oidc_welcome).visibility = View.VISIBLE
        // The activity is held weakly, so a closed screen is not kept alive while the PINs are
        // fetched.
        GetDefaultOBPinsUseCase(WeakReference(this), DefaultPinCallback(this))()
    }

    fun showRegisterSuccess() {
        findViewById<TextView>(R.id.login_oidc_welcome_message).setText(R.string.login_register_success)
    }

    fun showErrorWelcome() {
        DialogUtils.showLoginError(this, getString(R.string.login_welcome_error))
    }

    fun setParentalPin(pin: String?) {
        findViewById<TextView>(R.id.login_oidc_parental_pin).text = getString(R.string.login_parental_pin, pin)
    }

    fun setPurchasePin(pin: String?) {
        findViewById<TextView>(R.id.login_oidc_purchase_pin).text = getString(R.string.login_purchase_pin, pin)
    }

    fun getCurrentPage(): Int = currentPage

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    /**
     * The last valid index. For example, 3 pictures give 2, and no pictures give -1.
     */
    fun getMaxPage(): Int = landingImages.size - 1

    fun showCurrentPage() {
        // Replacing the previous page runs its onDestroyView, which drops that page's pending
        // image load.
        supportFragmentManager.beginTransaction()
                .replace(R.id.login_oidc_landing_page, LandingFragment.newInstance(landingImages[currentPage]))
                .commit()
    }

    fun showUserName(userName: String?) {
        findViewById<TextView>(R.id.login_oidc_user_name).text = userName
    }

    fun closeLogin() {
        // Only hides the page; the activity stays open.
        webView.visibility = View.GONE
    }

    fun getLoginUrl(): String? = loginUrl

    /**
     * The access type is always the login_oidc action name.
     */
    fun getTrackingInfo(): Map<String, String> = mapOf(AnalyticsEvent.ACCESS_TYPE to LOGIN_OIDC)

    fun hideProgress() {
        findViewById<View>(R.id.login_oidc_progress).visibility = View.GONE
    }

    companion object {
        /**
         * The same key is written by getBundle and read in onCreate.
         */
        private const val EXTRA_LANDING = "landing"
        private const val LOGIN_OIDC = "login_oidc"
        private const val REGISTER_WELCOME = "register_welcome"
        private const val REGISTER_AUTOLOGIN = "register_autologin"
        private const val REGISTER_CLOSE = "register_close"

        /**
         * Extras for starting this screen. Passing true shows the landing first; passing false
         * opens the sign-in page as soon as its address is built.
         */
        fun getBundle(landingSeen: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_LANDING, landingSeen)
            return bundle
        }

        /**
         * Wraps a name and a task factory as the JsAction the chrome client matches against.
         */
        private fun action(name: String, task: () -> AsyncTask<Any, *, JSONObject>) = object : JsAction {
            override fun getAction() = name
            override fun createTask() = task()
        }
    }
}
