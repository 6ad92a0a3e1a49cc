/*
 * Builds a plain-text send intent from a shared item or a live schedule and wraps it in an app
 * picker started for a result with REQUEST_CODE. The caller's onActivityResult must pass the
 * returned intent to handleActivityResult, which starts the picked app. Both public overloads join
 * their fields with join and go through the private share, which does nothing when there is no
 * activity.
 */
package com.melvero.mca.go.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.interfaces.SharedItem;

/**
 * Shares a title or a programme: the user picks the app (request code 3), then
 * {@link #handleActivityResult(Activity, Intent)} sends the text to it.
 */
public class ShareHelper {

	/**
	 * Activities compare the request code in onActivityResult against this to route the picker's
	 * result here.
	 */
	public static final int REQUEST_CODE = 3;

	public static void share(Activity activity, SharedItem item) {
		if (item == null) return;
		// The title is both the subject and the first line of the text; e.g. title "News", an
		// empty description and cover URL "u" give "News\nu".
		share(activity, item.getTitle(), join(item.getTitle(), item.getShortDescription(), item.getCoverImageUrl()));
	}

	public static void share(Activity activity, LiveSchedule schedule, String channelName) {
		if (schedule == null) return;
		share(activity, schedule.name, join(schedule.name, channelName, schedule.shortDescription));
	}

	/** The app the user picked: start it with the text. */
	public static void handleActivityResult(Activity activity, Intent data) {
		// A result with no component names no picked app, so nothing is started.
		if (data.getComponent() != null) activity.startActivity(data);
	}

	private static void share(Activity activity, String subject, String text) {
		if (activity == null) return;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pick.putExtra(Intent.EXTRA_INTENT, send);
		activity.startActivityForResult(pick, REQUEST_CODE);
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			// Null or empty parts are skipped, so no blank lines appear and all-empty input yields
			// an empty string.
			if (TextUtils.isEmpty(p)) continue;
			if (sb.length() > 0) sb.append('\n');
			sb.append(p);
		}
		return sb.toString();
	}
}
