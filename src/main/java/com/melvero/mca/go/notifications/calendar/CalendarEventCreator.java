/*
 * Adds one live schedule item to the device calendar through the calendar content provider, with a
 * 15-minute alert reminder. When both calendar permissions are held, it scans the calendars to
 * pick a target id, inserts the event, reads the new event's id from the returned URI, then
 * inserts a reminder row tied to that id. If the event insert returns null, no reminder is
 * written.
 */
package com.melvero.mca.go.notifications.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.melvero.mca.go.common.device.CalendarPermissionUtils;
import com.melvero.mca.gvpclient.model.LiveSchedule;

import ec.movistar.go.R;

import java.util.TimeZone;

public class CalendarEventCreator
{
	private static String TAG = CalendarEventCreator.class.getSimpleName();

	public static void addEvent(Context context, LiveSchedule data)
	{
		String calendarName = context.getString(R.string.app_name);
		long startMillis = data.startTime; //Seconds
		long endMillis = data.endTime; //Seconds
		String title = data.name;
		String description = data.shortDescription;

		// Nothing is written without the calendar permissions.
		if(CalendarPermissionUtils.hasReadPermission(context) && CalendarPermissionUtils.hasWritePermission(context))
		{
			ContentResolver cr = context.getContentResolver();
			//Primary calendar, or the last one listed if none is primary
			int defaultCalendarId = 1; //Default Calendar Id
			String[] calendarProjection = CALENDAR_PROJECTION;

			// Empty selection and sort order, so every calendar is scanned in the provider's
			// order; the projection's column order fixes the indexes read below.
			Cursor primaryCalendarCursor = cr.query(Calendars.CONTENT_URI, calendarProjection, "", new String[]{}, "");
			if(primaryCalendarCursor != null && primaryCalendarCursor.moveToFirst())
			{
				do
				{
					String displayName = primaryCalendarCursor.getString(1);
					long id = primaryCalendarCursor.getLong(0);
					String isPrimary = primaryCalendarCursor.getString(2);

					// Assigned before the primary check, so rows (3, not primary), (5, primary),
					// (7) stop at 5, while rows (3), (7) with none primary end at 7.
					defaultCalendarId = (int) id;
					if("1".equals(isPrimary))
					{
						break;
					}

				}
				while(primaryCalendarCursor.moveToNext());
			}
			if(primaryCalendarCursor != null)
			{
				primaryCalendarCursor.close();
			}

			ContentValues cv = new ContentValues();
			cv.put(Events.CALENDAR_ID, defaultCalendarId);
			cv.put(Events.TITLE, title);
			cv.put(Events.DESCRIPTION, description);
			cv.put(Events.EVENT_LOCATION, calendarName);
			// The provider expects epoch milliseconds, so a start of 1,700,000,000 seconds is
			// stored as 1,700,000,000,000.
			cv.put(Events.DTSTART, startMillis * 1000);
			cv.put(Events.DTEND, endMillis * 1000);
			cv.put(Events.ALL_DAY, 0);  // 0 for false, 1 for true
			cv.put(Events.HAS_ALARM, 1); //Reminder
			cv.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

			Uri eventsBaseUri = Events.CONTENT_URI;
			String eventString = "[createEvent] " + cv;

			Uri calendarUri = cr.insert(eventsBaseUri, cv);
			if(calendarUri == null)
			{
				return;
			}
			// The inserted event's URI ends in its row id, for example .../events/42 yields 42,
			// which links the reminder below to the event.
			long eventID = Long.parseLong(calendarUri.getLastPathSegment());

			ContentValues reminders = new ContentValues();
			// Fires an alert 15 minutes before the event start.
			reminders.put(Reminders.MINUTES, "15");
			reminders.put(Reminders.EVENT_ID, eventID);
			reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT);

			Uri remindersBaseUri = Reminders.CONTENT_URI;
			String reminderString = "[createReminder] " + reminders;

			cr.insert(remindersBaseUri, reminders);
		}
	}

	private static final String[] CALENDAR_PROJECTION = new String[]{
		Calendars._ID,           // 0
		Calendars.CALENDAR_DISPLAY_NAME,      // 1
		Calendars.IS_PRIMARY
	};
}
