package com.melvero.mca.go.live.detail

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import com.melvero.mca.go.eventbus.events.PlayLiveEvent
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.cache.DatabaseProvider
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.database.McaDatabaseHelper
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.openSession
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LiveDetailFragmentTest {
    @get:Rule
    val backend = Backend()
    private val played = mutableListOf<PlayLiveEvent>()

    @Subscribe
    fun onPlay(event: PlayLiveEvent) {
        played += event
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    private fun labels(list: RecyclerView) = (0 until list.childCount).map { ((list.getChildAt(it) as ButtonLayout).getChildAt(0) as TextView).text.toString() }

    @Test
    fun showsTheProgrammeOnNowWithItsButtonsPlaysTheChannelAndShares() {
        for (singleton in listOf(PvrRecordingManager::class.java, DatabaseProvider::class.java)) {
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        backend.signIn("ana")
        backend.openSession()
        McaDatabaseHelper(backend.context).writableDatabase.run {
            execSQL("INSERT INTO channel (_id, epg_version, name, channel_number, epg_id, is_active, is_playback, is_dvr, is_pvr_manageable)"
                    + " VALUES (101, 1, 'Noticias 24', 1, 5101, 1, 1, 1, 1)")
            execSQL("INSERT INTO subscribedChannel (_id) VALUES (101)")
        }
        val now = System.currentTimeMillis() / 1000
        val schedule = LiveSchedule(LocalDate.now().toEpochDay() * 10000 + 1103).apply {
            channelId = 101; epgProgramId = 1103; name = "Noticias en directo"; description = "Las noticias del día"
            epgNetworkDvrFlag = true; ageRating = 7; startTime = now - 600; endTime = now + 3000
        }
        EventBus.getDefault().register(this)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiveDetailFragment.newInstance(schedule, "track", "ux", null, 0, AnalyticsContentType.UNKNOWN)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val buttons = fragment.view!!.findViewById<RecyclerView>(R.id.buttons_live_detail)
        val shown = backend.await { labels(buttons).takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Ver en directo", "Grabar", "Compartir"), shown)

        buttons.getChildAt(0).performClick()
        assertEquals(101L, played.single().channelId)

        buttons.getChildAt(2).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.action)
        val send = pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Noticias en directo\nNoticias 24"))
    }
}
