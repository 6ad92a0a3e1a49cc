package com.melvero.mca.go.home.activities

import android.Manifest
import android.app.SearchManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.player.security.DeviceSecurityStatus
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.amazon.AmazonActivationFragment
import com.melvero.mca.go.eventbus.events.AmazonActivationEvent
import com.melvero.mca.go.eventbus.events.DownloadRequestEvent
import com.melvero.mca.go.eventbus.events.SubscriptionEvent
import com.melvero.mca.go.live.detail.SubscriptionDetailFragment
import com.melvero.mca.go.eventbus.events.InfoAlertEvent
import com.melvero.mca.go.eventbus.events.PlayLiveEvent
import com.melvero.mca.go.player.fragments.live.LiveFragment
import com.melvero.mca.go.player.fragments.vod.VodPlayerFragment
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.go.eventbus.events.SearchEvent
import com.melvero.mca.go.preferences.activities.PayTVPreferenceActivity
import com.melvero.mca.go.search.activities.SearchActivity
import com.melvero.mca.go.search.history.SearchHistoryStore
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo
import com.melvero.mca.go.eventbus.dispatchers.D2PDispatcher
import com.melvero.mca.go.login.activities.SplashActivity
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.SessionResult
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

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

    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        System.clearProperty("paytv.server")
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java,
            Intent().putExtras(HomeActivity.getBundle())).also { opened += it }.setup().get()

    @Test
    fun frameWithLogoDrawerAndBack() {
        val activity = home()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.image_toolbar).visibility)
        val sections = activity.navigationDrawerFragment!!.getDrawerItems()!!.map { it.section }
        assertEquals(listOf(DrawerSection.HOME, DrawerSection.MY_TV, DrawerSection.PREFERENCES, DrawerSection.LOGOUT), sections)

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
        val results = Robolectric.buildActivity(SearchActivity::class.java, next).also { opened += it }.setup().get()
        assertEquals("andes", results.toolbarText)
        assertTrue(SearchHistoryStore(results).getQueries().contains("andes"))
    }

    @Test
    fun logoutFromDrawerEndsSessionAndOpensSplash() {
        val activity = home()
        backend.await { GvpClient.getSession() ?: null.also { GvpClient.requestSession(activity, SessionResult()) } }
        val logout = activity.navigationDrawerFragment!!.getDrawerItems()!!.first { it.section == DrawerSection.LOGOUT }

        activity.onNavigationDrawerItemSelected(logout, 3)

        val next = backend.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("EXTRA_LOGOUT", false))
    }

    @Test
    fun expiredSavedSessionGoesBackToSplash() {
        backend.signIn("ana", expiration = 0)
        home()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        val next = backend.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun downloadAsksForSubtitleAndReportsNoSpace() {
        (RuntimeEnvironment.getApplication() as PayTVApplication).initDownloadManager()
        home()
        val item = VodPlayableItem().apply { itemId = 4; title = "Andes"
            downloadItemInfo = DownloadItemInfo(null, 0.0, null, null, null, 0, 0, null, null, null, null, null, null, null)
        }

        D2PDispatcher.loadSubtitles(item, mutableListOf(LanguageDataRemote(0, "es"), LanguageDataRemote(1, "en")))
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.contains("Andes"))

        D2PDispatcher.loadSizeError()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.downloads_error_no_space),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun assistantButtonOpensTheAssistantFromItsIcon() {
        val activity = home()
        shadowOf(Looper.getMainLooper()).idle()
        val icon = activity.findViewById<View>(R.id.imagen_icon)

        (icon.parent as View).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AuraActivity::class.java.name, next.component!!.className)
        assertEquals(icon.width / 2, next.getIntExtra(AuraActivity.EXTRA_RADIUS, -1))
    }

    @Test
    fun lostNetworkIsShownAndUnlocksTheBurger() {
        val activity = home()
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetwork!!
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))

        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(BaseActivity.networkConnected)
        assertEquals(activity.getString(R.string.downloads_lose_network_alert_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun detailEventsOpenTheirPagesOnTopAndBackClosesThem() {
        val activity = home()
        val fragments = activity.supportFragmentManager

        EventBus.getDefault().post(SubscriptionEvent(501))
        EventBus.getDefault().post(AmazonActivationEvent(backend.server.baseUrl() + "/amazon/activate"))
        assertTrue(fragments.findFragmentByTag(DrawerSection.SUBSCRIPTION_DETAIL.name) is SubscriptionDetailFragment)
        assertTrue(fragments.findFragmentByTag(DrawerSection.AMAZON_ACTIVATION_PAGE.name) is AmazonActivationFragment)

        activity.onBackPressed()
        assertNull(fragments.findFragmentByTag(DrawerSection.AMAZON_ACTIVATION_PAGE.name))
        assertTrue(fragments.findFragmentByTag(DrawerSection.SUBSCRIPTION_DETAIL.name) != null)
    }

    @Test
    fun infoEventShowsDialog() {
        home()

        EventBus.getDefault().post(InfoAlertEvent(R.string.menu_home, R.string.panic_mode_title))

        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Servicio no disponible", dialog.message.toString())
    }

    @Test
    fun firstStartRunsTheDrmCheckAndStoresItsResult() {
        BaseActivity.sessionInitialized = false
        val context = RuntimeEnvironment.getApplication()
        DeviceSecurityChecker.setDeviceSecurityStatus(context, DeviceSecurityStatus.PERSONALISATION)

        home()

        backend.await { DeviceSecurityChecker.getSecurityStatus(context).takeIf { it == DeviceSecurityStatus.SAFE } }
        assertTrue(BaseActivity.sessionInitialized)
    }
}
