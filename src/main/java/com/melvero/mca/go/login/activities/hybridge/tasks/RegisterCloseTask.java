/*
 * Builds the JSON object from the task parameters, pushes it into the hybridge state, and returns
 * it as the result.
 */
package com.melvero.mca.go.login.activities.hybridge.tasks;

import android.app.Activity;

import com.melvero.mca.go.hybridge.tasks.base.HybridgeTask;

import org.json.JSONObject;

public class RegisterCloseTask extends HybridgeTask {

	private static final String TAG = "RegisterCloseTask";

	public RegisterCloseTask(Activity activity) {
		super(activity);
	}

	@Override
	public JSONObject doInBackground(Object... params) {
		JSONObject jsonObject = prepareForBackgroundTask(params);

		try {
			// A NullPointerException thrown during the update is caught, and the same object is
			// returned regardless.
			mHybridge.updateState(jsonObject);
		} catch (NullPointerException e) {
			String message = "Problem with JSON object " + e.getMessage();
		}

		return jsonObject;
	}

}
