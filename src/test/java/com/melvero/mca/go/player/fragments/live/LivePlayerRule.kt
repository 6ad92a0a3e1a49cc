package com.melvero.mca.go.player.fragments.live

import android.support.v4.app.FragmentActivity
import com.melvero.mca.go.player.fragments.live.presenter.PlaybackHeartbeat
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.database.McaDatabaseHelper
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Test rule for the live player: the backend replacement with the app's settings pointed at it,
 * ana signed in, channels 101 (start over) and 102 in the EPG database with a programme on now and
 * a stream each, and the player shown in an activity. Chain it inside the Backend rule.
 */
class LivePlayerRule(val backend: Backend) : org.junit.rules.ExternalResource() {
    lateinit var activity: ActivityController<FragmentActivity>
    lateinit var fragment: LiveFragment
    val now = System.currentTimeMillis() / 1000

    override fun before() {
        System.setProperty("paytv.server", backend.server.baseUrl())
        backend.signIn("ana")
        val db = McaDatabaseHelper(backend.context).writableDatabase
        for ((id, name, startOver) in listOf(Triple(101L, "N24", 1), Triple(102L, "DEP", 0))) {
            db.execSQL("INSERT INTO channel (_id, epg_version, name, call_letter, channel_number, is_active, is_playback, is_startover,"
                    + " deviceType_is_playback, devicetypes_is_startover) VALUES (?, 1, ?, ?, ?, 1, 1, ?, 'MOB,306', 'MOB,306')",
                    arrayOf<Any>(id, "Canal $name", name, id - 100, startOver))
            addProgramme(id, id * 10, "Programa $id", now - 1800, now + 1800)
            val url = "${backend.server.baseUrl()}/media/live$id.mpd"
            db.execSQL("INSERT INTO streams (_id, channel_id, url, quality, type, epg_version) VALUES (?, ?, ?, 2, 2, 1)", arrayOf<Any>(id, id, url))
            addMedia(url)
        }
    }

    fun addProgramme(channelId: Long, id: Long, name: String, start: Long, end: Long) {
        McaDatabaseHelper(backend.context).writableDatabase.execSQL("INSERT INTO program (_id, channel_id, name, start_time, end_time,"
                + " epg_program_id, epg_version) VALUES (?, ?, ?, ?, ?, ?, 1)", arrayOf<Any>(id, channelId, name, start, end, id))
    }

    fun addMedia(url: String) = ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(7_200_000, 0))

    /** Shows the player of the channel; waits until it plays (unless told not to). */
    fun play(channelId: Long, waitPlaying: Boolean = true): LiveFragment {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        fragment = LiveFragment.newInstance(channelId, "track", "ux", 0)
        activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        if (waitPlaying) backend.await { fragment.presenter.isPlaying.takeIf { it } }
        return fragment
    }

    override fun after() {
        PlaybackHeartbeat.getExistingInstance()?.stop()
        if (::activity.isInitialized) activity.pause().stop().destroy()
        System.clearProperty("paytv.server")
    }
}
