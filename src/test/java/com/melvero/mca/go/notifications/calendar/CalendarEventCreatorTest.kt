/*
 * Installs a fake calendar content provider under the calendar authority, grants the calendar
 * permissions and adds one live programme through CalendarEventCreator. The provider records every
 * insert with its URI. The test then reads the event and its reminder in the order they were
 * written.
 */
package com.melvero.mca.go.notifications.calendar

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import com.melvero.mca.gvpclient.model.LiveSchedule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A live programme goes into the device's primary calendar, with a 15-minute alert.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarEventCreatorTest {

    /** The device calendar: two calendars, the second primary (its IS_PRIMARY of the first unset). */
    class Calendar : ContentProvider() {
        /**
         * Holds each insert in order; the first is expected to be the event and the second its
         * reminder.
         */
        val rows = mutableListOf<Pair<Uri, ContentValues>>()
        override fun onCreate() = true
        /**
         * Returns the same two rows for any query, using the requested projection as columns, so
         * the projection must have three columns. Id 3 has no primary flag and id 7 has "1".
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
                MatrixCursor(p).apply { addRow(arrayOf(3, "Trabajo", null)); addRow(arrayOf(7, "Personal", "1")) }
        override fun insert(uri: Uri, values: ContentValues): Uri {
            rows.add(uri to values)
            // The new row's id is the number of rows so far, so the event, inserted first, gets id
            // 1, and the reminder must carry that id.
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun addsProgrammeWithReminder() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val calendar = Robolectric.setupContentProvider(Calendar::class.java, CalendarContract.AUTHORITY)
        CalendarEventCreator.addEvent(app, LiveSchedule().apply { name = "Fútbol en vivo"; startTime = 1600; endTime = 1700 })

        val (eventUri, event) = calendar.rows[0]
        assertEquals(CalendarContract.Events.CONTENT_URI, eventUri)
        // Calendar 7, the one flagged primary, is chosen.
        assertEquals(7L, event.getAsLong(CalendarContract.Events.CALENDAR_ID))
        // startTime 1600 becomes DTSTART 1600000, so start times are converted from seconds to
        // milliseconds.
        assertEquals(1600000L, event.getAsLong(CalendarContract.Events.DTSTART))
        val reminder = calendar.rows[1].second
        assertEquals(1L, reminder.getAsLong(CalendarContract.Reminders.EVENT_ID))
        // The reminder's minutes are stored as the string "15".
        assertEquals("15", reminder.getAsString(CalendarContract.Reminders.MINUTES))
    }
}
