package com.melvero.mca.go.playback

import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.LiveChannel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J14: start over is offered on a start-over channel when the user's AdvancedTV service is
 * enabled; a channel without it answers false with no request; no context answers the error.
 */
@RunWith(RobolectricTestRunner::class)
class StartOverEnabledImplTest {
    @get:Rule
    val backend = Backend()

    private fun check(context: android.content.Context?, channel: LiveChannel): Any {
        var answer: Any? = null
        StartOverEnabledImpl(context).isStartOverEnabled(channel, { answer = it }, { answer = "error" })
        return backend.await { answer }
    }

    @Test
    fun startOverFollowsChannelAndAdvancedTvService() {
        val startOver = LiveChannel().apply { id = 101; isStartOver = true }
        backend.signIn("ana")
        assertEquals(true, check(backend.context, startOver))
        val calls = backend.server.calls("getuserservices")
        assertEquals(false, check(backend.context, LiveChannel().apply { id = 102 }))
        assertEquals(calls, backend.server.calls("getuserservices"))
        assertEquals("error", check(null, startOver))
    }
}
