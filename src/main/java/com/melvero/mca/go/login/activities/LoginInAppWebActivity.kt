/*
 * Hosts a WebView that is wired to the Hybridge bridge, with the JavaScript action names listed in
 * actions. Messages arrive at update through the HybridgeBroadcaster observer, which is added in
 * onCreate and removed in onDestroy. update moves to the UI thread and dispatches on the JSON
 * "action" field. Autologin clears the old session data, trades the code for an access token with
 * OidcLoginRequest, installs a new GvpSession and restarts at SplashActivity. A failed trade just
 * closes the page.
 */
package com.melvero.mca.go.login.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melvero.hybridge.HybridgeBroadcaster
import com.melvero.hybridge.HybridgeWebChromeClient
import com.melvero.hybridge.JsAction
import com.melvero.mca.go.login.activities.hybridge.tasks.RegisterAutologinTask
import com.melvero.mca.go.login.activities.hybridge.tasks.RegisterCloseTask
import com.melvero.mca.go.login.session.SessionCleaner
import com.melvero.mca.go.utils.goTo
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.AccessToken
import com.melvero.mca.gvpclient.request.api.auth.OidcLoginRequest
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

/**
 * The in-app web page a new account is registered in. When the page has registered the user it
 * sends "register_autologin" with a code, which is traded for the user's session, and the start
 * goes on from the splash; "register_close" closes the page.
 */
class LoginInAppWebActivity : AppCompatActivity(), Observer {

    /**
     * Each entry maps an action name to a factory, so every call from the page creates a new task.
     */
    private val actions = arrayOf(action(REGISTER_AUTOLOGIN) { RegisterAutologinTask(this) },
            action(REGISTER_CLOSE) { RegisterCloseTask(this) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // Setting a WebViewClient makes the WebView load page links itself instead of handing them
        // to a browser.
        webView.webViewClient = WebViewClient()
        HybridgeWebChromeClient(actions).attach(webView)
        HybridgeBroadcaster.getInstance().addObserver(this)
        // Without a URL extra nothing is loaded.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    override fun onDestroy() {
        // Removing the observer first keeps the shared broadcaster from holding or notifying this
        // destroyed activity.
        HybridgeBroadcaster.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    override fun update(observable: Observable?, state: Any?) {
        // Anything that is not a JSONObject is ignored. An action missing from the JSON, or with
        // an unknown name, matches no branch.
        val json = state as? JSONObject ?: return
        // The broadcaster may call update off the main thread, and finish and the login steps run
        // on the UI thread.
        runOnUiThread {
            when (json.optString("action")) {
                REGISTER_AUTOLOGIN -> autologin(json.optString("code"))
                REGISTER_CLOSE -> finish()
            }
        }
    }

    private fun autologin(code: String) {
        // The previous user's cached data goes before the new user's session is set.
        SessionCleaner.cleanSessionData()
        GvpClient.execute(OidcLoginRequest(GvpClient.getConfiguration(), code), object : GvpRequestListener<AccessToken>() {
            override fun onGvpSuccess(token: AccessToken?) {
                // The session is built with this activity and given the received token as it is.
                GvpClient.setSession(GvpSession(this@LoginInAppWebActivity, GvpClient.getConfiguration()).apply { setAccessToken(token) })
                // The splash runs the start sequence again, now with the new user's session.
                goTo(SplashActivity::class.java)
                finish()
            }

            override fun onGvpFailure(e: GvpException?) {
                finish()
            }
        })
    }

    companion object {
        private const val EXTRA_OPERATION = "operation"
        private const val EXTRA_URL = "url"
        private const val REGISTER_AUTOLOGIN = "register_autologin"
        private const val REGISTER_CLOSE = "register_close"

        fun getBundle(operation: LoginInAppWebActivityOperation, url: String) = Bundle().apply {
            putString(EXTRA_OPERATION, operation.name)
            putString(EXTRA_URL, url)
        }

        /**
         * Adapts a name and a task factory to JsAction; createTask calls the factory each time, so
         * no task is reused.
         */
        private fun action(name: String, task: () -> android.os.AsyncTask<Any, *, JSONObject>) = object : JsAction {
            override fun getAction() = name
            override fun createTask() = task()
        }
    }
}
