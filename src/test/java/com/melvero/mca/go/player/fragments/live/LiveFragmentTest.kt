package com.melvero.mca.go.player.fragments.live

import android.app.AlertDialog
import android.widget.TextView
import ec.movistar.go.R
import org.robolectric.shadows.ShadowAlertDialog
import com.melvero.mca.go.player.bus.events.playbackcontrol.ChannelSelectedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import com.melvero.mca.gvpclient.Backend
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J9: a live channel plays on the device from its stream, the backend is told it was the last
 * viewed and the player's heartbeat names it. J10: the channel list holds the channels the app
 * loaded, each with its programme on now, and picking another channel plays it. A channel with no
 * stream the client plays says there is nothing on now.
 */
@RunWith(RobolectricTestRunner::class)
class LiveFragmentTest {
    private val backend = Backend()
    private val live = LivePlayerRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(live)

    private val player get() = live.fragment.presenter.castController.player

    @Test
    fun watchChannel() {
        live.play(101)
        assertEquals(listOf(live.backend.server.baseUrl() + "/media/live101.mpd"), player.sourceUrls)
        val beat = live.backend.await { live.backend.server.heartbeats("ana").firstOrNull { it["channelId"] == "101" } }
        assertEquals("N24", beat["callLetter"])
        live.backend.await { live.backend.server.calls("setlastviewedchannel").takeIf { it > 0 } }
    }

    @Test
    fun channelWithoutStreamsShowsNoContent() {
        // channel 102's only stream is HLS, which this client does not play
        live.play(102, waitPlaying = false)
        val dialog = backend.await { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        assertEquals(backend.context.getString(R.string.on_now_there_is_no_content),
                (dialog.findViewById(android.R.id.message) as TextView).text.toString())
    }

    @Test
    fun zapWithProgrammesInTheChannelList() {
        live.play(101)
        val list = live.fragment.channelList
        live.backend.await { list.count.takeIf { it == 3 } }
        val onNow = live.database.getCurrentSchedule(103)!!.name
        live.backend.await { list.adapter.getItem(2).toString().takeIf { it.endsWith(onNow) } }
        EventBus.getDefault().post(ChannelSelectedEvent(list.getChannel(103)))
        live.backend.await { player.takeIf { it.contentId == "103" && it.isPlaying } }
    }
}
