package com.melvero.hybridge;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * An action the web page may ask for by name, with the task that carries it out.
 */
public interface JsAction {

    /**
     * The name the page sends, e.g. "login_oidc".
     */
    String getAction();

    /**
     * A new task for one request of this action; it is run with the action's name and the
     * page's data.
     */
    AsyncTask<Object, ?, JSONObject> createTask();
}
