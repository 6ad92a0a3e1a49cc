/*
 * Runs PlayerController on Robolectric's shadow media player, with both urls registered as 600000
 * ms media, and records listener callbacks as short strings in steps so their order can be
 * asserted. Listener calls back into the player on onPrepareEnd and starts playback on
 * onAcquireRightsEnd, so the controller only reaches playing through these hooks. Work is queued
 * on the main looper, so each phase idles it before the checks.
 */
package com.melvero.mca.player.core

import android.app.Activity
import android.os.Looper
import com.melvero.mca.player.model.DrmConfig
import com.melvero.mca.player.model.type.ContentType
import com.melvero.mca.player.model.type.DrmType
import com.melvero.mca.player.model.type.PlayerErrorType
import com.melvero.mca.player.model.type.StreamFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The player wrapper the VOD player drives (J1): a title loads at the preferred quality, reports
 * its steps in order, starts at the resume position once rights are acquired, and switches
 * quality keeping the position.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerControllerTest {

    /**
     * Shared by Listener and the test, and cleared between the initial load and the quality
     * switch.
     */
    private val steps = mutableListOf<String>()

    private inner class Listener : PlayerListener {
        // Assigned right after the controller is built, because the controller takes the listener
        // in its constructor; a callback arriving before that assignment would throw
        // UninitializedPropertyAccessException.
        lateinit var player: PlayerController
        override fun onAcquireRightsStart() { steps.add("rights?") }
        override fun onAcquireRightsEnd(acquired: Boolean) { steps.add("rights=$acquired"); player.start() }
        override fun onBufferingStart(initial: Boolean) {}
        override fun onBufferingEnd() {}
        override fun onDrmStart() {}
        override fun onDrmEnd() {}
        override fun onErrorEvent(errorType: PlayerErrorType, extra: String?, fatal: Boolean, extra2: String?) { steps.add("error $errorType") }
        override fun onMobileNetwork() {}
        override fun onWifiNetwork() {}
        override fun onPrepareStart() { steps.add("prepare") }
        // After this call back into the player, the expected steps go on to rights? and
        // rights=true.
        override fun onPrepareEnd() { steps.add("prepared"); player.onPrepareEnd() }
        override fun onRenderStart() { steps.add("render") }
        override fun onRenderEnd() {}
        override fun onSelectedVideoUrlChanged(index: Int, url: String?, initial: Boolean) { steps.add("source $index $initial") }
        override fun onStreamQualityChanged(bitrate: Int) {}
        override fun onSeekStarted() {}
        override fun onSeekCompleted() {}
    }

    @Test
    fun loadStartAndSwitchQuality() {
        val urls = listOf("http://127.0.0.1/media/7/ld.mp4", "http://127.0.0.1/media/7/hd.mp4")
        // MediaInfo(600_000, 0) sets a duration of 600000 ms and no preparation delay; the
        // duration assertion reads that value back.
        urls.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(600_000, 0)) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = Listener()
        val player = PlayerController(activity, listener, 1000, 5000, 1000, 2000, "playerapp")
        listener.player = player
        // Preferred quality index 1 makes the initial source the second url, reported as source 1
        // true.
        player.qualityIndex = 1
        val sources = LinkedHashMap<String, DrmConfig>()
        // Every url gets the same DrmConfig with DrmType.NONE. The LinkedHashMap keeps insertion
        // order, so index 0 is ld.mp4 and index 1 is hd.mp4.
        urls.forEach { sources[it] = DrmConfig("", "token", DrmType.NONE, StreamFormat.DASH, null, "p1") }

        // 300000 ms is the resume position, half of the 600000 ms duration, and playback must
        // start there once rights are acquired.
        player.load(ContentType.MOVIE, "7", "vod", sources, 300_000L, null, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("source 1 true", "prepare", "prepared", "rights?", "rights=true", "render"), steps)
        assertTrue(player.isPlaying)
        assertEquals(300_000L, player.currentPosition)
        assertEquals(600_000L, player.duration)

        steps.clear()
        // Switching to index 0 repeats the whole prepare and rights sequence with initial false,
        // while the position stays at 300000.
        player.selectVideo(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("source 0 false", "prepare", "prepared", "rights?", "rights=true", "render"), steps)
        assertEquals(0, player.selectedIndex)
        assertEquals(300_000L, player.currentPosition)
    }
}
