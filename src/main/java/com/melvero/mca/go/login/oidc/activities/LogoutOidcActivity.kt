/*
 * Signs the user out through a web page. onCreate sets up the page and, when a session exists,
 * asks the backend to build the sign-out page, handled by LogoutOidcRequestListener. setLogoutUrl
 * and setNonce hold what authenticateOnApp and authenticationWithDeezer later use. Page messages
 * arrive through HybridgeBroadcaster, move to the UI thread in update and go to
 * LogoutActionRunnable.
 */
package com.melvero.mca.go.login.oidc.activities

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.melvero.hybridge.HybridgeBroadcaster
import com.melvero.hybridge.HybridgeWebChromeClient
import com.melvero.hybridge.JsAction
import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.go.login.activities.hybridge.tasks.LogoutOidcTask
import com.melvero.mca.go.login.activities.hybridge.tasks.RegisterCloseTask
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.request.api.auth.BuildOidcLogoutRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

/**
 * The identity provider's sign-out page. The backend builds its address with a nonce; the page
 * ends with "logout_oidc" carrying that nonce, and the user's session is then closed and the app
 * starts again from its launcher screen. "register_close" closes the page.
 */
class LogoutOidcActivity : AppCompatActivity(), Observer {

    private lateinit var webView: WebView
    private lateinit var progress: ProgressBar
    private var logoutUrl: String? = null
    /**
     * The nonce the page must echo back. While this is null, no page value matches it, since
     * optString never returns null.
     */
    private var nonce: String? = null

    /**
     * Each entry calls its lambda in createTask, so every page message gets a new AsyncTask, which
     * can execute only once.
     */
    private val actions = arrayOf(action(LOGOUT_OIDC) { LogoutOidcTask(this) },
            action(REGISTER_CLOSE) { RegisterCloseTask(this) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        progress = ProgressBar(this)
        setContentView(FrameLayout(this).apply {
            addView(webView)
            addView(progress, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        })
        // Setting a plain WebViewClient keeps the provider's redirects inside this web view
        // instead of handing them to a browser.
        webView.webViewClient = WebViewClient()
        HybridgeWebChromeClient(actions).attach(webView)
        HybridgeBroadcaster.getInstance().addObserver(this)
        val session = GvpClient.getSession()
        // With no session there is nothing to sign out of, so the app restarts logged out at once.
        if (session == null) {
            clearGvpData()
        } else {
            GvpClient.execute(BuildOidcLogoutRequest(session), LogoutOidcRequestListener(this))
        }
    }

    override fun onDestroy() {
        HybridgeBroadcaster.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    override fun update(observable: Observable?, payload: Any?) {
        // Payloads that are not JSONObjects are dropped; runOnUiThread runs the handler at once on
        // the UI thread and posts it otherwise.
        val json = payload as? JSONObject ?: return
        runOnUiThread(LogoutActionRunnable(this, payload, json))
    }

    fun hideProgress() {
        progress.visibility = View.GONE
    }

    fun setLogoutUrl(url: String?) {
        logoutUrl = url
    }

    fun setNonce(nonce: String?) {
        this.nonce = nonce
    }

    /** Opens the sign-out page the backend built. */
    fun authenticateOnApp() {
        val url = logoutUrl
        // The local copy lets isNullOrBlank smart-cast the field. Null, "" or "  " each show the
        // error dialog instead of loading.
        if (url.isNullOrBlank()) {
            showBuildOidcError()
        } else {
            webView.loadUrl(url)
        }
    }

    /** The page signed the user out: with the nonce it was given, the app's session ends too. */
    fun authenticationWithDeezer(json: JSONObject) {
        // For example, with nonce "abc" the page must send {"nonce":"abc"}. A missing field reads
        // as "" and shows the error.
        if (json.optString("nonce") != nonce) {
            showBuildOidcError()
            return
        }
        // Local data is cleared only after the backend logout succeeds; on failure the session
        // stays and a dialog is shown.
        GvpClient.logout(object : GVPSessionListener {
            override fun onSession(session: GvpSession?) {
                clearGvpData()
            }

            override fun onError(e: GvpException?) {
                showBuildOidcError()
            }
        })
    }

    /** Forgets the session and starts the app again from its launcher screen, logged out. */
    fun clearGvpData() {
        GvpClient.clearSession()
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            // NEW_TASK with CLEAR_TASK starts the launcher in a fresh task and removes every
            // activity of the old one.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            it.putExtra(EXTRA_LOGOUT, true)
            startActivity(it)
        }
        // Runs even when the package has no launch intent, so this screen closes either way.
        finish()
    }

    fun closeLogout() {
        finish()
    }

    fun showBuildOidcError() {
        DialogUtils.showGenericError(this)
    }

    companion object {
        private const val LOGOUT_OIDC = "logout_oidc"
        private const val REGISTER_CLOSE = "register_close"
        /** The launcher screen's logout flag. */
        private const val EXTRA_LOGOUT = "EXTRA_LOGOUT"

        private fun action(name: String, task: () -> AsyncTask<Any, *, JSONObject>) = object : JsAction {
            override fun getAction() = name
            override fun createTask() = task()
        }
    }
}
