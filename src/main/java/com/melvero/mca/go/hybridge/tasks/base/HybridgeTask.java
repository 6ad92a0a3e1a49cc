package com.melvero.mca.go.hybridge.tasks.base;

import android.app.Activity;
import android.os.AsyncTask;

import com.melvero.hybridge.HybridgeBroadcaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JavaScript bridge task: it takes the action's name and the page's data, and hands them on
 * to the screens observing the bridge.
 */
public abstract class HybridgeTask extends AsyncTask<Object, Void, JSONObject> {

    protected HybridgeBroadcaster mHybridge;

    public HybridgeTask(Activity activity) {
        mHybridge = HybridgeBroadcaster.getInstance();
    }

    @Override
    protected abstract JSONObject doInBackground(Object... params);

    /**
     * params: the action's name, then the page's data (a JSONObject). Returns the data with the
     * name under "action".
     */
    protected JSONObject prepareForBackgroundTask(Object[] params) {
        JSONObject json = params.length > 1 && params[1] instanceof JSONObject
                ? (JSONObject) params[1] : new JSONObject();
        try {
            json.put("action", params.length > 0 ? String.valueOf(params[0]) : "");
        } catch (JSONException ignored) {
        }
        return json;
    }
}
