/*
 * Declares a single callback for notice that web content has loaded.
 */
package com.melvero.mca.go.common.widgets.webview

interface WebViewListener {
    fun onWebLoaded()
}
