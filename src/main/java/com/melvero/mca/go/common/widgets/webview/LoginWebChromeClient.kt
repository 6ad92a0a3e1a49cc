/*
 * Extends the Hybridge chrome client for the login web view, passing the optional JS actions to
 * it, and intercepts console messages.
 */
package com.melvero.mca.go.common.widgets.webview

import android.webkit.ConsoleMessage

import com.melvero.hybridge.HybridgeWebChromeClient
import com.melvero.hybridge.JsAction

class LoginWebChromeClient (
        private val webView: LoginOidcWebView,
        actions : Array<out JsAction>?) : HybridgeWebChromeClient(actions) {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.let {
            val tag = this.webView.TAG
            val text = ("[onConsoleMessage]"
                    + consoleMessage.message() + consoleMessage.sourceId())
        }

        // Returning true marks every message, even a null one, as handled by this client.
        return true
    }

}
