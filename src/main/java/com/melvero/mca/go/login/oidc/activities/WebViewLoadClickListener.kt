/*
 * Click handler that opens the OIDC login web view. With a login URL, it logs, tracks the login,
 * loads the URL if needed and shows the view; without one, it reports an unknown autologin error.
 */
package com.melvero.mca.go.login.oidc.activities

import android.view.View
import ec.movistar.go.R.id as ViewIds
import com.melvero.mca.go.common.widgets.webview.LoginOidcWebView
import com.melvero.mca.go.login.activities.hybridge.AutologinStatus
import com.melvero.mca.go.tagging.Logger
import com.melvero.mca.go.analytics.Analytics

class WebViewLoadClickListener(private val activity: LoginOidcActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null, empty or whitespace-only URL counts as missing.
        val urlNotEmpty = this@WebViewLoadClickListener.activity.getLoginUrl().isNullOrBlank().not()

        if (urlNotEmpty) {
            Logger.log("init")
            Analytics.trackLogin(this@WebViewLoadClickListener.activity.getTrackingInfo())
            // The isLoaded check stops repeated clicks from reloading the page, but the view is
            // still made visible on every click.
            if (!this@WebViewLoadClickListener.activity.findViewById<LoginOidcWebView>(ViewIds.paytvwebview).isLoaded) {
                this@WebViewLoadClickListener.activity.findViewById<LoginOidcWebView>(ViewIds.paytvwebview).loadUrl(this@WebViewLoadClickListener.activity.getLoginUrl())
            }
            this@WebViewLoadClickListener.activity.findViewById<LoginOidcWebView>(ViewIds.paytvwebview).visibility = View.VISIBLE
        } else {
            this@WebViewLoadClickListener.activity.handleAutologinStatus(AutologinStatus.ERROR_UNKNOWN)
        }
    }
}
