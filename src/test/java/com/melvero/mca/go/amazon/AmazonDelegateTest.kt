/*
 * Checks AmazonDelegate.showAmazonFlow for an account that starts inactive and is then activated.
 * The test registers itself on the default EventBus and collects the events the flow posts into
 * posted, in order. The first call must post an AmazonActivationEvent, whose URL is handed to
 * AmazonActivationFragment, and that fragment's button posts it as an ExternalUrlEvent. A POST to
 * the URL activates the account on the test server, so the second call posts the watch URL itself.
 */
package com.melvero.mca.go.amazon

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.melvero.mca.go.eventbus.events.AmazonActivationEvent
import com.melvero.mca.go.eventbus.events.ExternalUrlEvent
import com.melvero.mca.gvpclient.Backend
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AmazonDelegateTest {

    @get:Rule
    val backend = Backend()

    /**
     * Events in posting order. Index 0 is the activation event, 1 is the button's URL event and 2
     * is the second flow's URL event.
     */
    private val posted = mutableListOf<Any>()

    @Subscribe
    fun onEvent(event: AmazonActivationEvent) {
        posted.add(event)
    }

    @Subscribe
    fun onEvent(event: ExternalUrlEvent) {
        posted.add(event)
    }

    @Before
    fun setUp() {
        // Registering here and unregistering in tearDown keeps this instance on the shared default
        // bus only while its own test runs.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun anInactiveAccountIsSentToActivationAndAnActiveOneToAmazon() {
        backend.signIn("ana")
        val activity = backend.start(FragmentActivity::class.java)
        val watch = backend.server.baseUrl() + "/amazon/watch"

        AmazonDelegate.showAmazonFlow(activity, watch, false)
        // The first event is awaited because the flow posts it after showAmazonFlow returns.
        val activation = backend.await { posted.firstOrNull() } as AmazonActivationEvent

        // the activation page, opened from its button, activates the account
        val page = AmazonActivationFragment().apply { arguments = Bundle().apply { putString("amazonUrl", activation.url) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.view!!.findViewById<android.view.View>(ec.movistar.go.R.id.button_amazon_activation).performClick()
        // The assertion depends on ExternalUrlEvent comparing equal by its URL.
        assertEquals(ExternalUrlEvent(activation.url), posted[1])
        (URL(activation.url).openConnection() as HttpURLConnection).apply { requestMethod = "POST"; doOutput = true }.responseCode

        // After the POST, the same call must post the watch URL as the third event, with no
        // activation step.
        AmazonDelegate.showAmazonFlow(activity, watch, false)
        assertEquals(ExternalUrlEvent(watch), backend.await { posted.getOrNull(2) })
    }
}
