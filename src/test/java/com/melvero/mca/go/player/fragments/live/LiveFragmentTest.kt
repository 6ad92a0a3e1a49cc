package com.melvero.mca.go.player.fragments.live

import android.app.AlertDialog
import android.content.Intent
import android.widget.TextView
import com.melvero.mca.gvpclient.database.McaDatabaseHelper
import ec.movistar.go.R
import org.robolectric.shadows.ShadowAlertDialog
import com.melvero.mca.go.player.bus.events.playbackcontrol.ChannelSelectedEvent
import com.melvero.mca.gvpclient.cache.EpgEvents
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
 * viewed and the player's heartbeat names it. J10: picking another channel in the list plays it;
 * the EPG broadcast refreshes the channel list with the programme on now. A channel with no
 * stream says there is nothing on now.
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
        McaDatabaseHelper(backend.context).writableDatabase.execSQL("DELETE FROM streams WHERE channel_id = 102")
        live.play(102, waitPlaying = false)
        val dialog = backend.await { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        assertEquals(backend.context.getString(R.string.on_now_there_is_no_content),
                (dialog.findViewById(android.R.id.message) as TextView).text.toString())
    }

    @Test
    fun zapAndRefreshChannelList() {
        live.play(101)
        val list = live.fragment.channelList
        live.backend.await { list.count.takeIf { it == 2 } }
        EventBus.getDefault().post(ChannelSelectedEvent(list.getChannel(102)))
        live.backend.await { player.takeIf { it.contentId == "102" && it.isPlaying } }

        live.addProgramme(102, 1021, "Fútbol en vivo", live.now - 3600, live.now + 3600)
        live.backend.context.sendBroadcast(Intent(EpgEvents.ACTION).putExtra("EPGEvent", EpgEvents.END))
        live.backend.await { list.adapter.getItem(1).toString().takeIf { it.endsWith("Fútbol en vivo") } }
    }
}
