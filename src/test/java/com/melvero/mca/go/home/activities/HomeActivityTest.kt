package com.melvero.mca.go.home.activities

import android.app.SearchManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.eventbus.events.InfoAlertEvent
import com.melvero.mca.go.eventbus.events.SearchEvent
import com.melvero.mca.go.preferences.activities.PayTVPreferenceActivity
import com.melvero.mca.go.search.activities.SearchActivity
import com.melvero.mca.go.search.history.SearchHistoryStore
import com.melvero.mca.gvpclient.Backend
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The screen frame as the home screen after login: toolbar, drawer and back, drawer navigation,
 * search and the dialogs posted as events.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val backend = Backend()

    @Before
    fun setUp() {
        System.setProperty("paytv.server", backend.server.baseUrl())
        backend.signIn("ana")
    }

    @After
    fun tearDown() {
        System.clearProperty("paytv.server")
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java,
            Intent().putExtras(HomeActivity.getBundle())).setup().get()

    @Test
    fun frameWithLogoDrawerAndBack() {
        val activity = home()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.image_toolbar).visibility)
        val sections = activity.navigationDrawerFragment!!.getDrawerItems()!!.map { it.section }
        assertEquals(listOf(DrawerSection.HOME, DrawerSection.PREFERENCES, DrawerSection.LOGOUT), sections)

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        drawer.closeDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun drawerItemOpensItsSection() {
        val activity = home()
        val items = activity.navigationDrawerFragment!!.getDrawerItems()!!

        activity.onNavigationDrawerItemSelected(items.first { it.section == DrawerSection.PREFERENCES }, 1)

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PayTVPreferenceActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getParcelableExtra<com.melvero.mca.go.common.drawer.NavigationExtras>("extraNav")!!.menuIndex)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchOpensResultsAndKeepsHistory() {
        val activity = home()

        EventBus.getDefault().post(SearchEvent("andes", 0))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals("andes", next.getStringExtra(SearchManager.QUERY))
        val results = Robolectric.buildActivity(SearchActivity::class.java, next).setup().get()
        assertEquals("andes", results.toolbarText)
        assertTrue(SearchHistoryStore(results).getQueries().contains("andes"))
    }

    @Test
    fun infoEventShowsDialog() {
        home()

        EventBus.getDefault().post(InfoAlertEvent(R.string.menu_home, R.string.panic_mode_title))

        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Servicio no disponible", dialog.message.toString())
    }
}
