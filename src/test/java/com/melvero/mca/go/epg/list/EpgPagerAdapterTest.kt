/*
 * Builds an EpgPagerAdapter for a channel with a past, a current and a future programme. It checks
 * that the adapter keeps programmes only from the current one on, and that a page's click posts a
 * LiveDetailEvent for its programme. The test object is itself the EventBus subscriber and keeps
 * the last event in opened. It registers inside the test and unregisters after it.
 */
package com.melvero.mca.go.epg.list

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melvero.mca.go.common.ui.image.GlideImageLoader
import com.melvero.mca.go.eventbus.events.LiveDetailEvent
import com.melvero.mca.gvpclient.TimeUtils
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.LiveSchedule
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J24: the pager shows the channel's programmes from the one on now, and a page opens its programme's detail. */
@RunWith(RobolectricTestRunner::class)
class EpgPagerAdapterTest {
    var opened: LiveDetailEvent? = null

    @Subscribe
    fun onDetail(event: LiveDetailEvent) {
        opened = event
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun showsProgrammesAndOpensOne() {
        EventBus.getDefault().register(this)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlideImageLoader.init(activity)
        val now = TimeUtils.currentTimestamp()
        val channel = LiveChannel().apply {
            id = 101
            // Times are offsets from now: programme 1 ended before now, programme 2 spans now, and
            // programme 3 starts after it.
            programs = mutableListOf(
                    LiveSchedule(1).apply { name = "Noticias de la noche"; startTime = now - 7200; endTime = now - 3600 },
                    LiveSchedule(2).apply { name = "Buenos días"; startTime = now - 3600; endTime = now + 600 },
                    LiveSchedule(3).apply { name = "Noticias en directo"; startTime = now + 600; endTime = now + 4200 })
        }

        val adapter = EpgPagerAdapter(activity, channel)
        // The programme that already ended is dropped, so schedules starts with the one on now.
        assertEquals(listOf("Buenos días", "Noticias en directo"), adapter.schedules.map { it.name })

        // Position 1 is the second kept programme, schedule 3, so its page shows that title and
        // its click reports id 3.
        val page = adapter.instantiateItem(FrameLayout(activity), 1) as View
        assertEquals("Noticias en directo", page.findViewById<TextView>(R.id.text_title_epg_list).text.toString())
        page.performClick()
        assertEquals(3L, opened!!.schedule!!.id)
    }
}
