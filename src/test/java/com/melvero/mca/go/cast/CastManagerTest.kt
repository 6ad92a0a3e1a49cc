/*
 * Drives the cast manager against the backend rule and a cast framework that tests can reset.
 * connect() signs ana in, subscribes this test to the default event bus, registers the manager's
 * listeners and starts a session, then waits for the receiver's first message. Error and pause
 * events from the bus are collected in errors and paused, which the tests compare or poll.
 * tearDown unregisters from the bus and resets both CastManager and CastContext, so no session or
 * listener carries into the next test.
 */
package com.melvero.mca.go.cast

import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.melvero.mca.go.player.cast.events.bus.PlaybackErrorEvent
import com.melvero.mca.go.player.events.cast.OnCastPausedEvent
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.gvpclient.Backend
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J8: connecting a receiver as a signed-in user registers the cast session with the backend and
 * configures the receiver; a receiver error message ends the session and is shown.
 * J7: a VOD title sent to the receiver plays there from the given position, and is paused from
 * the phone.
 */
@RunWith(RobolectricTestRunner::class)
class CastManagerTest {
    @get:Rule
    val backend = Backend()

    /**
     * Holds each PlaybackErrorEvent message in arrival order. Tests compare the whole list, so one
     * receiver error must produce exactly one entry.
     */
    private val errors = mutableListOf<String>()

    /**
     * Counts OnCastPausedEvent deliveries. castVodAndPause polls it until it is above zero before
     * reading the player state.
     */
    private var paused = 0

    @Subscribe
    fun onError(event: PlaybackErrorEvent) {
        errors.add(event.message)
    }

    @Subscribe
    fun onPaused(event: OnCastPausedEvent) {
        paused++
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        CastManager.reset()
        CastContext.reset()
    }

    /** Ana's manager connected to the receiver "Salón", once the receiver has been sent its first message. */
    private fun connect() = run {
        backend.signIn("ana")
        // The test subscribes before the session starts, so events raised by the connection reach
        // onError and onPaused.
        EventBus.getDefault().register(this)
        val manager = CastManager.getInstance(backend.context)!!
        manager.registerListeners()
        val session = CastContext.getSharedInstance(backend.context).sessionManager
                .startSession(CastDevice("3b0307a0", "Salón"))
        // The config message goes out asynchronously. await polls until the session holds at least
        // one sent message, so callers can safely read sentMessages.first().
        backend.await { session.sentMessages.firstOrNull() }
        manager to session
    }

    @Test
    fun connectRegistersAndConfiguresReceiver() {
        val (manager, session) = connect()
        val config = JSONObject(session.sentMessages.first())

        assertEquals("gvpConfig", config.getString("type"))
        // The device id joins a prefix and the CastDevice id "3b0307a0" with a hyphen.
        assertEquals("1001-3b0307a0", config.getJSONObject("value").getString("deviceId"))
        assertEquals("306", config.getJSONObject("value").getString("deviceType"))
        // Exactly one startcastsession request reaches the backend for one connection.
        assertEquals(1, backend.server.calls("startcastsession"))
        assertEquals("Salón", manager.deviceName)

        // An error on the manager's own namespace ends the session and leaves the shared session
        // manager with no current session. The manager posts the error's msg, not its id.
        session.receiveMessage(MessageCallback.getNamespace(),
                """{"type":"error","value":{"id":"LOAD_ERROR","msg":"No se pudo cargar"}}""")
        assertFalse(manager.isCastConnected)
        assertNull(CastContext.getSharedInstance(backend.context).sessionManager.currentCastSession)
        assertEquals(listOf("No se pudo cargar"), errors)
    }

    @Test
    fun aReceiverErrorOfAnUnknownKindStillEndsTheSession() {
        val (manager, session) = connect()

        // The id is not LOAD_ERROR, yet the outcome is the same: the connection ends and the msg
        // is reported.
        session.receiveMessage(MessageCallback.getNamespace(),
                """{"type":"error","value":{"id":"OTHER_ERROR","msg":"Error del receptor"}}""")
        assertFalse(manager.isCastConnected)
        assertEquals(listOf("Error del receptor"), errors)
    }

    @Test
    fun castVodAndPause() {
        val (manager, session) = connect()

        val info = MediaInfo.Builder("7").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).build()
        // 90000 is the start position. The receiver echoes it back as loadedPosition, and
        // formatVoD's custom data carries the type "vod".
        manager.loadRemoteMedia(info, 90000, formatVoD("spa", -1L, false))
        val remote = session.remoteMediaClient
        assertEquals(90000L, remote.loadedPosition)
        assertEquals("vod", remote.loadedCustomData.getString("type"))
        // Media id "7" counts as playing item 7 only for the MOVIE type. A trailer with the same
        // id does not match.
        assertTrue(manager.isPlayingMedia(7L, MediaType.MOVIE))
        assertFalse(manager.isPlayingMedia(7L, MediaType.TRAILER))

        // The pause takes effect asynchronously, so the test waits for the pause event before
        // checking playerState.
        manager.pause2()
        backend.await { paused.takeIf { it > 0 } }
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, manager.playerState)
    }
}
