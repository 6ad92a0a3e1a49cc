/*
 * Tests the action buttons of the VOD detail page, hosted alone in a FragmentActivity: adding to
 * and removing from My list, following and unfollowing a series, the external catch-up button, and
 * the AmazonDelegate activation button. Each test finds a button by its label, waits until it is
 * enabled and clicks it, then checks the test server's call counts or the events that the two
 * onEvent subscribers collect into posted. setUp resets UserContentManager and the showing state
 * of AmazonDelegate, rebuilds the download manager and registers the test on the bus last.
 * tearDown unregisters the test and destroys the activity.
 */
package com.melvero.mca.go.live.detail

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.melvero.mca.go.amazon.AmazonDelegate
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import com.melvero.mca.go.common.widgets.layouts.DoubleButtonLayout
import com.melvero.mca.go.data.downloads.DownloadManagerInjector
import com.melvero.mca.go.eventbus.events.AmazonActivationEvent
import com.melvero.mca.go.eventbus.events.ExternalUrlEvent
import com.melvero.mca.go.usercontent.UserContentManager
import com.melvero.mca.gvpclient.Backend
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The VOD detail page's user actions: My list, follow, the channel's catch-up app or page, Amazon. */
@RunWith(RobolectricTestRunner::class)
class VodDetailUserActionsTest {
    @get:Rule
    val backend = Backend()
    /**
     * Holds ExternalUrlEvent and AmazonActivationEvent posts in the order they arrive. Each test
     * instance starts with an empty list.
     */
    private val posted = mutableListOf<Any>()

    @Subscribe
    fun onEvent(event: ExternalUrlEvent) {
        posted += event
    }

    @Subscribe
    fun onEvent(event: AmazonActivationEvent) {
        posted += event
    }

    @Before
    fun setUp() {
        System.setProperty("paytv.server", backend.server.baseUrl())
        backend.signIn("ana")
        UserContentManager.reset()
        AmazonDelegate.clearShowing()
        DownloadManagerInjector.downloadManager = null
        (RuntimeEnvironment.getApplication() as PayTVApplication).initDownloadManager()
        // Registration comes after the resets and before any page opens, so only events that
        // happen during the test are collected.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // the page leaves the bus with its activity, so that it takes no later test's events
        if (::controller.isInitialized) controller.pause().stop().destroy()
        System.clearProperty("paytv.server")
    }

    private lateinit var activity: FragmentActivity
    private lateinit var controller: ActivityController<FragmentActivity>

    private fun open(id: Long): RecyclerView {
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
        val page = VodDetailFragment.newInstance(id, "track", "ux")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // commitNow adds the page at once, so its view is there to read the button list from.
        return page.view!!.findViewById(R.id.buttons_vod_detail)
    }

    private fun label(button: View): String = when (button) {
        is DoubleButtonLayout -> button.findViewById<TextView>(R.id.button_double_main).text.toString()
        else -> ((button as ButtonLayout).getChildAt(0) as TextView).text.toString()
    }

    /** Waits for the button with the text and clicks it. */
    private fun click(list: RecyclerView, text: String) =
        backend.await { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { label(it) == text && it.isEnabled } }.performClick()

    @Test
    fun aMovieGoesIntoMyListAndOutAgain() {
        val buttons = open(2001)
        click(buttons, "Añadir a Mi lista")
        click(buttons, "Quitar de Mi lista")
        // Waits until the add label comes back, which shows the removal went through.
        backend.await { (0 until buttons.childCount).firstOrNull { label(buttons.getChildAt(it)) == "Añadir a Mi lista" } }
        // One TagProduct and one UntagProduct call make the total of 2.
        assertEquals(2, backend.server.calls("TagProduct") + backend.server.calls("UntagProduct"))
    }

    @Test
    fun aSeriesIsFollowedAndUnfollowed() {
        val buttons = open(3001)
        click(buttons, "Seguir")
        click(buttons, "Dejar de seguir")
        // Waits for "Seguir" to show again after the unfollow.
        backend.await { (0 until buttons.childCount).map { label(buttons.getChildAt(it)) }.takeIf { "Seguir" in it } }
        assertEquals(1, backend.server.calls("UntagProduct"))
    }

    @Test
    fun externalCatchupOpensTheChannelsPageOrItsApp() {
        val buttons = open(2005)
        val url = backend.server.baseUrl() + "/catchup/MOV2005"
        click(buttons, "Ver en la app del canal")
        // With no app that can open the URL, the tap posts an ExternalUrlEvent with the channel's
        // catch-up URL.
        assertEquals(ExternalUrlEvent(url), backend.await { posted.firstOrNull() })

        val app = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "ec.canal"; name = "ec.canal.Play" } }
        // Registers an activity that can handle ACTION_VIEW for that URL, so the second tap starts
        // it instead.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), app)
        click(buttons, "Ver en la app del canal")
        val started = backend.await { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW to url, started.action to started.dataString)
        // The second tap posts nothing more; only the first event is still in the list.
        assertEquals(1, posted.size)
    }

    @Test
    fun theAmazonButtonSendsAnInactiveAccountToActivation() {
        val buttons = open(2004)
        click(buttons, "Ver en Amazon")
        // Only the event class is compared.
        assertEquals(AmazonActivationEvent::class.java, backend.await { posted.firstOrNull() }.javaClass)
    }
}
