/*
 * Turns a tapped push notification into navigation. The tap data (product id, type, event start
 * and notification id) is read from default shared preferences rather than intent extras, and each
 * notification id is acted on once. Live items are opened from the local channel database or
 * fetched through LiveScheduleCallback, and VOD items go through VodFetchCallback. Other types
 * only set the notification_opens_home flag, which consumeOpenHomeFlag later reads and clears.
 */
package com.melvero.mca.go.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melvero.mca.go.application.PayTVApplication;
import com.melvero.mca.go.common.device.PreferenceUtils;
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker;
import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler;
import com.melvero.mca.go.analytics.Analytics;
import com.melvero.mca.go.tagging.model.AnalyticsContentType;
import com.melvero.mca.go.tagging.model.AnalyticsEventType;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.cache.LiveScheduleRepository;
import com.melvero.mca.gvpclient.database.ChannelDatabase;
import com.melvero.mca.gvpclient.model.LiveSchedule;
import com.melvero.mca.gvpclient.model.type.ProductType;
import com.melvero.mca.gvpclient.request2.ResponseCallback;

import java.util.List;

/**
 * Process a Notification intent if it contains specific data and will trigger a message to focus on a concrete content
 * 
 */
public class NotificationIntentHandler {

	protected static String TAG = "b";

	/**
	 * Returns the stored notification_opens_home flag and resets it to false, so the home screen
	 * opens at most once for a tap.
	 */
	public static boolean consumeOpenHomeFlag(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		boolean openHome = preferences.getBoolean("notification_opens_home", false);
		PreferenceUtils.putBoolean(context, "notification_opens_home", false);

		return openHome;
	}

	/**
	 * Does nothing unless notification_clicked is true in preferences. The reminder flag comes
	 * from the CREATE_REMINDER_ACTION preference when the intent has no action; otherwise it is
	 * true only for the action GCM_NOTIFICATION_REMINDER.
	 */
	public static void processNotificationIntent(Intent intent) {
		Log.i(TAG, "[processNotificationIntent] " + intent);
		Context context = PayTVApplication.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Log.i(TAG, "[processNotificationIntent] " + prefs);
		if (prefs != null) {
			if (prefs.getBoolean("notification_clicked", false)) {
				// Missing keys default to -1. A missing event start then counts as already past,
				// and a missing id matches neither live branch, so nothing opens.
				long productID = prefs.getLong("id", -1);
				int productType = prefs.getInt("type", -1);
				long scheduleDateTime = prefs.getLong("eventstart", -1);
				String notificationId = prefs.getString("notification_id", "");

				// read reminder flag from intent or shared preferences
				boolean reminderAction = intent.getAction() == null ? prefs.getBoolean("CREATE_REMINDER_ACTION", false) : intent.getAction()
						.equals("GCM_NOTIFICATION_REMINDER");

				Log.i(TAG, "[processNotificationIntent] " + "action[" + intent.getAction() + "] reminderAction[" + reminderAction + "]");

				// validate if the message has been opened before
				String lastNotId = null;
				if (context != null) {
					SharedPreferences junctionPreference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
					if (junctionPreference != null) {
						lastNotId = junctionPreference.getString("NOTIFICATION.HOME.LAST_ID", null);
					}
				}

				boolean callFromNotification = false;

				Log.i(TAG, "[processNotificationIntent] " + notificationId + "!=" + lastNotId);
				// A notification id equal to the last handled one skips dispatch, the home flag
				// update and the cancel, so processing the same tap again does not reopen its
				// content.
				if (lastNotId == null || !lastNotId.equals(notificationId)) {

					if (context != null) {
						SharedPreferences notificationPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
						if (notificationPreferences != null) {
							SharedPreferences.Editor editor = notificationPreferences.edit();
							editor.putString("NOTIFICATION.HOME.LAST_ID", notificationId);
							editor.commit();
						}
					}

					ProductType type = ProductType.fromInt(productType);

					// specific product
					switch (type) {
					// For a channel, the product id is the channel id, and -1 as the schedule id
					// selects the channel branch of dispatchLiveNotification.
					case LIVECHANNEL:
						dispatchLiveNotification(-1, productID, reminderAction, scheduleDateTime, context);
						break;

					case LIVEPROGRAM:
						dispatchLiveNotification(productID, -1, reminderAction, scheduleDateTime, context);
						break;

					case MOVIE:
					case SERIE:
					case SEASON:
						// VOD content needs a session first, so the detail request and its outcome
						// run later in VodFetchCallback, after this method returns.
						GvpClient.requestSession(context, new VodFetchCallback(productID, productType));
						break;

					default:
						// generic case, it will be directed to Home
						callFromNotification = true;
						break;
					}

					// start here if no concrete element has been oppened
					PreferenceUtils.putBoolean(context, "notification_opens_home", callFromNotification);

					// close the notification bar
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Cancels the notification posted with id 1, whatever type was handled.
					notificationManager.cancel(1);
				}

			}

		}

	}

	/**
	 * Opens a live item from the local database when it is present, otherwise fetches it and opens
	 * it in LiveScheduleCallback. Returns silently when the database is unavailable.
	 */
	private static void dispatchLiveNotification(long scheduleId, long channelId, boolean reminderAction, long scheduleDateTime, Context context) {
		ChannelDatabase ldb = LiveScheduleRepository.getInstance(context).getDatabase();
		if (ldb == null) {
			return;
		}
		if (scheduleId > -1) {
			LiveSchedule schedule = ldb.getLiveSchedule(scheduleId);
			if (schedule == null) {
				fetchScheduleById(scheduleId, reminderAction, context);
			} else {
				openLiveDetail(schedule, reminderAction);
			}
		} else if (channelId > -1) {
			LiveSchedule lSchedule = null;
			// An event start at or before now, including -1, selects the channel's current
			// schedule. A future start takes the first schedule returned for the range from that
			// start to Long.MAX_VALUE.
			if (scheduleDateTime <= TimeUtils.currentTimestamp()) {
				lSchedule = ldb.getCurrentSchedule(channelId);
			} else {
				List<LiveSchedule> sList = ldb.getLiveSchedules(channelId, scheduleDateTime, Long.MAX_VALUE);
				if (sList != null && sList.size() > 0) {
					lSchedule = sList.get(0);
				}
			}
			if (lSchedule == null) {
				fetchScheduleByRange(channelId, scheduleDateTime, reminderAction, context);
			} else {
				openLiveDetail(lSchedule, reminderAction);
			}
		}
	}

	private static void fetchScheduleById(long scheduleId, boolean reminderAction, Context context) {
		LiveScheduleRepository.getInstance(context).fetchSchedule(scheduleId, createScheduleCallback(reminderAction));
	}

	private static void fetchScheduleByRange(long channelId, long scheduleDateTime, boolean reminderAction, Context context) {
		LiveScheduleRepository.getInstance(context).fetchChannelSchedule(channelId, scheduleDateTime, createScheduleCallback(reminderAction));
	}

	/**
	 * The reminder flag becomes the callback's openHome value, so a fetched schedule gets a
	 * reminder only when the tap was a reminder action.
	 */
	private static ResponseCallback<LiveSchedule> createScheduleCallback(boolean openHome) {
		return new LiveScheduleCallback(openHome);
	}

	/**
	 * Opens the live detail through ContentTracker with notification analytics values, then
	 * schedules a reminder when the flag is true. A null item is ignored.
	 */
	static void openLiveDetail(LiveSchedule liveItem, boolean openHome) {
		if (liveItem != null) {
			ContentTracker.openLiveDetail(liveItem, liveItem.getTrackID(), Analytics.defaultValue, AnalyticsEventType.BROWSE_NOTIFICATION_LIVE_DETAIL, -1, AnalyticsContentType.UNKNOWN);
			if (openHome) {
				ReminderScheduler.scheduleReminder(liveItem);
			}
		}
	}
}
