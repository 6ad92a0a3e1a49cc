/*
 * Handles a tap on a notification built by NotificationService. A "freeurl" extra is logged to
 * analytics, opened, and the activity finishes at once. Otherwise it records in default shared
 * preferences that a notification was clicked and whether the reminder action was used, then
 * finishes, starting SplashActivity first only when it is the root of its task.
 */
package com.melvero.mca.go.notifications.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.common.device.DeviceUtils;
import com.melvero.mca.go.login.activities.SplashActivity;

/**
 * Activity opened when a notification is clicked.
 *
 */
public class NotificationActivity extends Activity
{
	private static String TAG = NotificationActivity.class.getSimpleName();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String freeUrl = getIntent().getExtras().getString("freeurl");

		if(freeUrl != null)
		{
			Analytics.trackFreeUrl(getApplicationContext(), freeUrl);
			DeviceUtils.openUrl(freeUrl, this);
			NotificationActivity.this.finish();
			return;
		}

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if(preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("notification_clicked", true);
			if(getIntent() != null)
			{
				editor.putBoolean("CREATE_REMINDER_ACTION", "GCM_NOTIFICATION_REMINDER".equals(getIntent().getAction()));
			}

			editor.commit();
		}

		//Start Application
		boolean isActivityTask = isTaskRoot();
		// When the app is already running, finishing simply reveals the screen underneath instead
		// of restarting through the splash.
		if(isActivityTask)
		{
			Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
			startActivity(intent);
		}

		NotificationActivity.this.finish();
	}
}
