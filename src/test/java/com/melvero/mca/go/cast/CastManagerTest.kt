package com.melvero.mca.go.cast

import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import com.melvero.mca.go.player.cast.events.bus.PlaybackErrorEvent
import com.melvero.mca.gvpclient.Backend
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J8: connecting a receiver as a signed-in user registers the cast session with the backend and
 * configures the receiver; a receiver error message ends the session and is shown.
 */
@RunWith(RobolectricTestRunner::class)
class CastManagerTest {
    @get:Rule
    val backend = Backend()

    private val errors = mutableListOf<String>()

    @Subscribe
    fun onError(event: PlaybackErrorEvent) {
        errors.add(event.message)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        CastManager.reset()
        CastContext.reset()
    }

    @Test
    fun connectRegistersAndConfiguresReceiver() {
        backend.signIn("ana")
        EventBus.getDefault().register(this)
        val manager = CastManager.getInstance(backend.context)!!
        manager.registerListeners()

        val session = CastContext.getSharedInstance(backend.context).sessionManager
                .startSession(CastDevice("3b0307a0", "Salón"))
        val config = backend.await { session.sentMessages.firstOrNull()?.let { JSONObject(it) } }

        assertEquals("gvpConfig", config.getString("type"))
        assertEquals("1001-3b0307a0", config.getJSONObject("value").getString("deviceId"))
        assertEquals("306", config.getJSONObject("value").getString("deviceType"))
        assertEquals(1, backend.server.calls("startcastsession"))
        assertEquals("Salón", manager.deviceName)

        session.receiveMessage(MessageCallback.getNamespace(),
                """{"type":"error","value":{"id":"LOAD_ERROR","msg":"No se pudo cargar"}}""")
        assertFalse(manager.isCastConnected)
        assertNull(CastContext.getSharedInstance(backend.context).sessionManager.currentCastSession)
        assertEquals(listOf("No se pudo cargar"), errors)
    }
}
