/*
 * Exercises home and the section screens end to end with luis signed in. open builds each activity
 * through its whole start-up and records its controller. section goes from home's drawer to the
 * screen it starts, and openNext builds whichever screen was started last. texts lays the content
 * out at a fixed 1080x1920 size and polls until the expected labels appear, so every check waits
 * for the catalogue to load. tearDown takes every recorded activity down and resets the cast and
 * channel singletons.
 */
package com.melvero.mca.go.channels

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.home.activities.HomeActivity
import com.google.android.gms.cast.framework.CastContext
import com.melvero.mca.gvpclient.Backend
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The section screens as the drawer opens them after login: each shows what its channel holds in
 * the catalogue, and a tap on a title or programme opens its detail page.
 */
@RunWith(RobolectricTestRunner::class)
class SectionScreensTest {
    @get:Rule
    val backend = Backend()

    /**
     * Records every activity built here, so tearDown can take each one down even when a test fails
     * partway through.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        backend.signIn("luis")
    }

    @After
    fun tearDown() {
        // runCatching keeps one activity that fails to pause, stop or destroy from blocking the
        // others' teardown or the singleton resets below.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        CastManager.reset()
        CastContext.reset()
        // Empties the channel manager's state so channels loaded for one test are not seen by the
        // next.
        ChannelManager.getInstance(null).clear()
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned screen
     * is fully shown.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent) = Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

    /** The visible texts of the screen's content, once they include the expected ones. */
    private fun texts(activity: Activity, vararg expected: String): List<TextView> = backend.await {
        val root = activity.findViewById<View>(R.id.content_fragment)
        // Without an explicit measure and layout the tree keeps zero sizes, and a RecyclerView
        // binds no rows, so titles in lists would never be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // Collects the TextView leaves depth-first. Views that are neither groups nor TextViews
        // drop out.
        fun all(v: View): List<TextView> = if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOfNotNull(v as? TextView)
        // Stays null until every expected string equals some view's text exactly, which keeps
        // await polling. With no expected strings, the first pass returns.
        all(root).takeIf { views -> expected.all { e -> views.any { it.text.toString() == e } } }
    }

    /**
     * Waits for the text to appear, then clicks the first view that shows it.
     */
    private fun tap(activity: Activity, text: String) = texts(activity, text).first { it.text.toString() == text }.performClick()

    /**
     * takeIf turns false into null, so await keeps polling until the detail page is on top.
     */
    private fun detailOpens(activity: BaseActivity) = assertTrue(backend.await { activity.isDetailPageOnTop.takeIf { it } })

    /** Home after login, then the drawer's item of the section opened as the app starts it. */
    private fun section(section: DrawerSection): BaseActivity {
        val home = open(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle()))
        // The drawer fills asynchronously, so its items are awaited until one matches the
        // requested section.
        val item = backend.await { home.navigationDrawerFragment!!.getDrawerItems()!!.firstOrNull { it.section == section } }
        home.onNavigationDrawerItemSelected(item, 2)
        return openNext()
    }

    /** The screen the app started last. */
    private fun openNext(): BaseActivity {
        // Robolectric records started intents instead of launching them, so the test builds the
        // next screen itself from that intent's component and extras.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return open(Class.forName(next.component!!.className).asSubclass(BaseActivity::class.java), next)
    }

    @Test
    fun homeShowsTheDrawersChannelsWithTheirTitles() {
        val home = open(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle()))
        texts(home, "Cine", "Deportes", "El viaje", "Los Andes", "Gol de media cancha")
        tap(home, "El viaje")
        detailOpens(home)
    }

    @Test
    fun thematicFilterNarrowsTheChannelsTitles() {
        val cine = section(DrawerSection.THEMATIC)
        assertEquals("Cine", cine.toolbarText)
        texts(cine, "Películas", "Series", "El viaje", "Noche oscura", "Cóndor dorado", "Los Andes")
        tap(cine, "Series")
        // Waits for the filtered state, not just the tap: Los Andes is still listed and El viaje
        // is no longer shown.
        backend.await { texts(cine, "Los Andes").takeIf { views -> views.none { it.text.toString() == "El viaje" } } }
        tap(cine, "Los Andes")
        detailOpens(cine)
    }

    @Test
    fun channelHomeShowsItsSubchannelsAndTitles() {
        val deportes = section(DrawerSection.CHANNEL_HOME)
        assertEquals("Deportes", deportes.toolbarText)
        texts(deportes, "Fútbol", "Últimos 7 días", "Gol de media cancha")
        tap(deportes, "Gol de media cancha")
        detailOpens(deportes)
    }

    @Test
    fun subchannelOfAChannelHomeFiltersByItsParentsSubchannels() {
        val deportes = section(DrawerSection.CHANNEL_HOME)
        // Tapping a subchannel starts a new screen rather than filtering in place, so openNext
        // picks it up.
        tap(deportes, "Fútbol")
        val futbol = openNext()
        assertEquals("Fútbol", futbol.toolbarText)
        texts(futbol, "Fútbol", "Últimos 7 días", "Gol de media cancha")
        tap(futbol, "Últimos 7 días")
        // texts with no expected strings returns on its first layout. This outer await repeats it
        // until Gol de media cancha is gone.
        backend.await { texts(futbol).takeIf { views -> views.none { it.text.toString() == "Gol de media cancha" } } }
    }

    @Test
    fun catchupListsThePastProgrammesOfItsChannels() {
        val catchup = section(DrawerSection.CATCHUP)
        assertEquals("Últimos 7 días", catchup.toolbarText)
        texts(catchup, "Noticias de la noche", "Resumen deportivo")
        tap(catchup, "Resumen deportivo")
        detailOpens(catchup)
    }
}
