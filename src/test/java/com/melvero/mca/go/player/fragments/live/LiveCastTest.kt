/*
 * Chains the Backend rule outside LivePlayerRule, so ana is on the home screen before a cast
 * session is started from the shared CastContext. The test then checks the load the receiver got
 * and the message a seek sends to it.
 */
package com.melvero.mca.go.player.fragments.live

import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.gvpclient.Backend
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J13: with a Chromecast connected the channel plays on the receiver as live media starting at
 * the live edge; moving the seek bar back sends the receiver a seekLive message at that time.
 */
@RunWith(RobolectricTestRunner::class)
class LiveCastTest {
    private val backend = Backend()
    private val live = LivePlayerRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(live)

    @After
    fun tearDown() {
        // Both hold cast state across tests, so they are reset after each one.
        CastManager.reset()
        CastContext.reset()
    }

    @Test
    fun castChannelAndSeek() {
        val manager = CastManager.getInstance(backend.context)!!
        manager.registerListeners()
        val session = CastContext.getSharedInstance(backend.context).sessionManager.startSession(CastDevice("3b0307a0", "Salón"))
        // Playing starts only after the session has sent the receiver its first message.
        backend.await { session.sentMessages.firstOrNull() }

        val fragment = live.play(101)
        val customData = session.remoteMediaClient.loadedCustomData
        assertEquals("live", customData.getString("type"))
        assertEquals(LiveFragment.CONTENT_TYPE, session.remoteMediaClient.mediaInfo.contentType)
        assertEquals("101", session.remoteMediaClient.mediaInfo.contentId)

        fragment.presenter.activeState.seekTo(live.now - 600)
        val seek = JSONObject(session.sentMessages.last())
        assertEquals("seekLive", seek.getString("type"))
        // live.now is in epoch seconds and the message carries milliseconds, so for example now −
        // 600 s is sent as (now − 600) × 1000.
        assertEquals((live.now - 600) * 1000, seek.getJSONObject("value").getLong("time"))
    }
}
