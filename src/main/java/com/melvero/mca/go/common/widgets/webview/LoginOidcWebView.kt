package com.melvero.mca.go.common.widgets.webview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view of the OIDC sign-in pages. [isLoaded] tells whether the last page finished loading;
 * the [listener] is told when it does.
 */
class LoginOidcWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    val TAG: String = LoginOidcWebView::class.java.simpleName

    var isLoaded = false
        private set

    var listener: WebViewListener? = null

    init {
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                isLoaded = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                isLoaded = true
                listener?.onWebLoaded()
            }
        }
    }
}
