/*
 * Writes a tapped push into the default shared preferences and passes an intent carrying its
 * action to NotificationIntentHandler, then collects the events the handler posts on EventBus. A
 * Collector registered around each test stores every LiveDetailEvent, VodEvent and
 * CalendarPermissionEvent in one list, so the tests can check both the count and the order.
 */
package com.melvero.mca.go.notifications

import android.content.Intent
import android.preference.PreferenceManager
import com.melvero.mca.go.eventbus.events.CalendarPermissionEvent
import com.melvero.mca.go.eventbus.events.LiveDetailEvent
import com.melvero.mca.go.eventbus.events.VodEvent
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.openSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A tapped push opens what it points at: the programme a channel airs (with a calendar reminder
 * when the reminder button was tapped), or a movie, looked up on the backend.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationIntentHandlerTest {

    @get:Rule val backend = Backend()
    /**
     * Shared with the collector; events land here in the order they are posted.
     */
    private val events = mutableListOf<Any>()

    class Collector(private val events: MutableList<Any>) {
        @Subscribe fun on(e: LiveDetailEvent) { events.add(e) }
        @Subscribe fun on(e: VodEvent) { events.add(e) }
        @Subscribe fun on(e: CalendarPermissionEvent) { events.add(e) }
    }

    private val collector = Collector(events)

    /**
     * The collector is registered before each test and unregistered after it, so no events from
     * other tests reach the list.
     */
    @Before fun register() = EventBus.getDefault().register(collector)

    @After fun unregister() = EventBus.getDefault().unregister(collector)

    /**
     * The notification id is "n" followed by id, so two taps with the same id share a notification
     * id; eventstart is stored as -1.
     */
    private fun tap(id: Long, type: Int, action: String) {
        PreferenceManager.getDefaultSharedPreferences(backend.context).edit().putBoolean("notification_clicked", true)
                .putLong("id", id).putInt("type", type).putLong("eventstart", -1).putString("notification_id", "n$id").commit()
        NotificationIntentHandler.processNotificationIntent(Intent(action))
    }

    @Test
    fun channelPushOpensItsProgrammeAndAddsReminder() {
        backend.openSession()
        tap(101, 6, "GCM_NOTIFICATION_REMINDER")
        // The reminder action yields two events: the programme's LiveDetailEvent, then a
        // CalendarPermissionEvent for the same schedule.
        backend.await { events.takeIf { it.size == 2 } }
        val live = (events[0] as LiveDetailEvent).schedule!!
        assertEquals(101L, live.channelId)
        assertEquals(live, (events[1] as CalendarPermissionEvent).schedule)

        tap(101, 6, "GCM_NOTIFICATION")   // the same notification id again: handled once only
        // The pause gives the second tap time to post any events before the count is read.
        Thread.sleep(300)
        backend.await { events }
        assertEquals(2, events.size)
    }

    @Test
    fun moviePushOpensTheMovie() {
        backend.openSession()
        // Type 1 with id 2001 is expected to arrive as a single VodEvent for item 2001.
        tap(2001, 1, "GCM_NOTIFICATION")
        val vod = backend.await { events.firstOrNull() } as VodEvent
        assertEquals(2001L, vod.item!!.id)
    }
}
