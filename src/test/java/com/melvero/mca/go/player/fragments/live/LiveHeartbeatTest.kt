/*
 * Plays channel 101 through LivePlayerRule and waits for its first heartbeat. Then, for the same
 * user, it sends a beat under another play session id so that beat is the newest. The player's own
 * next beat must bring up the kick-out dialog and stop playback.
 */
package com.melvero.mca.go.player.fragments.live

import android.app.AlertDialog
import android.widget.TextView
import com.melvero.mca.go.player.fragments.live.presenter.PlaybackHeartbeat
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.request2.uniapi.playback.PlaybackHeartbeatRequest
import com.melvero.mca.gvpclient.run
import ec.movistar.go.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * J12: the live player's heartbeat keeps the playback while it is the user's newest; once the
 * user plays on another device the backend refuses the next beat and the player stops with the
 * kick-out message.
 */
@RunWith(RobolectricTestRunner::class)
class LiveHeartbeatTest {
    private val backend = Backend()
    private val live = LivePlayerRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(live)

    @Test
    fun kickedOutByAnotherDevice() {
        val player = live.play(101).presenter.castController.player
        backend.await { backend.server.heartbeats("ana").firstOrNull { it["channelId"] == "101" } }

        // The session is the same as the player's; the X-PlaySessionId header below is what marks
        // this beat as another device's.
        val otherDevice = PlaybackHeartbeatRequest(GvpClient.getSession(), "0", "102", "", "0", "DEP", "0", "", "60")
        otherDevice.addHeader("X-PlaySessionId", "other-device")
        // The backend has to accept the other device's beat, or the refusal tested below would
        // prove nothing.
        assertEquals(true, backend.run<Boolean>(otherDevice).content)

        // The player's existing heartbeat is started again, so its next beat goes out after the
        // other device's.
        PlaybackHeartbeat.getExistingInstance().start()
        val dialog = backend.await { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        assertEquals(backend.context.getString(R.string.player_error_heartbeat_kickout),
                (dialog.findViewById(android.R.id.message) as TextView).text.toString())
        // Besides the message, the local player must have stopped.
        assertFalse(player.isPlaying)
    }
}
