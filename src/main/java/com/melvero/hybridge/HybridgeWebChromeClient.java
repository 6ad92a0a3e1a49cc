package com.melvero.hybridge;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native side of the JavaScript bridge: the page calls
 * {@code window.HybridgeBridge.send(action, json)} and the task of the named action runs with
 * that data.
 */
public class HybridgeWebChromeClient extends WebChromeClient {

    public static final String JS_INTERFACE = "HybridgeBridge";

    private final JsAction[] actions;

    public HybridgeWebChromeClient(JsAction[] actions) {
        this.actions = actions;
    }

    /**
     * Makes this client the web view's chrome client and its JavaScript bridge.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void attach(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(this);
        webView.addJavascriptInterface(this, JS_INTERFACE);
    }

    /**
     * Runs the task of the named action; unknown actions and data that is not a JSON object are
     * ignored.
     */
    @JavascriptInterface
    public void send(String action, String data) {
        if (actions == null) {
            return;
        }
        for (JsAction jsAction : actions) {
            if (jsAction.getAction().equals(action)) {
                try {
                    JSONObject json = data == null ? new JSONObject() : new JSONObject(data);
                    jsAction.createTask().execute(action, json);
                } catch (JSONException ignored) {
                }
                return;
            }
        }
    }
}
