package com.melvero.hybridge;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native side of the JavaScript bridge: the page calls {@code window.hybridge.send(message)}
 * with a JSON message naming its "action", and the task of that action runs with the message.
 */
public class HybridgeWebChromeClient extends WebChromeClient {

    public static final String JS_INTERFACE = "hybridge";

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
     * Runs the task of the message's action; unknown actions and messages that are not a JSON
     * object are ignored.
     */
    @JavascriptInterface
    public void send(String message) {
        if (actions == null || message == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            String action = json.optString("action");
            for (JsAction jsAction : actions) {
                if (jsAction.getAction().equals(action)) {
                    jsAction.createTask().execute(action, json);
                    return;
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
