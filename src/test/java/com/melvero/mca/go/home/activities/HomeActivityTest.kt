/*
 * Drives HomeActivity under Robolectric against a Backend rule that each test signs in to before
 * the screen is built. The tests check the toolbar, the drawer's sections, back, navigation and
 * search. They also check logout, expired sessions, dialogs and players opened by bus events,
 * permission answers, network loss, cast controls and suggestions. Every activity a test builds is
 * recorded, and tearDown ends each one, then resets the cast and channel singletons. Results that
 * arrive later are waited for with backend.await, on blocks that yield null until their condition
 * holds, and the main looper is idled before views are read.
 */
package com.melvero.mca.go.home.activities

import android.Manifest
import android.app.AlertDialog
import android.app.SearchManager
import android.content.DialogInterface
import android.provider.CalendarContract
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.TextView
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.catchup.activities.CatchupActivity
import com.melvero.mca.go.channelhome.activities.ChannelHomeActivity
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.thematic.activities.ThematicActivity
import com.melvero.mca.go.thematic.models.ThematicExtras
import com.melvero.mca.go.common.device.PreferenceUtils
import com.melvero.mca.go.epg.activities.TvGuideActivity
import com.melvero.mca.go.eventbus.dispatchers.L7DDispatcher
import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler
import com.melvero.mca.go.eventbus.events.CalendarPermissionEvent
import com.melvero.mca.go.eventbus.events.L7DCancelledEvent
import com.melvero.mca.go.l7d.L7DAcceptanceDialogFragment
import com.melvero.mca.go.search.adapter.SearchSuggestionsAdapter
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.player.security.DeviceSecurityStatus
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker
import com.melvero.mca.go.common.drawer.NavigationExtras
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.mycontents.activities.MyTVActivity
import com.melvero.mca.go.amazon.AmazonActivationFragment
import com.melvero.mca.go.eventbus.events.AmazonActivationEvent
import com.melvero.mca.go.eventbus.events.DownloadRequestEvent
import com.melvero.mca.go.eventbus.events.SubscriptionEvent
import com.melvero.mca.go.live.detail.SubscriptionDetailFragment
import com.melvero.mca.go.eventbus.events.InfoAlertEvent
import com.melvero.mca.go.eventbus.events.PlayLiveEvent
import com.melvero.mca.go.eventbus.events.ProductEvent
import com.melvero.mca.gvpclient.model.type.ProductType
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
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.model.UserService
import com.melvero.mca.gvpclient.request2.api.user.GetUserServicesRequest
import com.melvero.mca.gvpclient.run
import com.melvero.mca.gvpclient.openSession
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
        // Points the app at the rule's server through this system property before any test builds
        // an activity; tearDown clears it again.
        System.setProperty("paytv.server", backend.server.baseUrl())
        // The default session for every test; a test that needs another state, such as an expired
        // one, signs in again over it.
        backend.signIn("ana")
    }

    /**
     * Controllers of every activity a test builds, kept so tearDown can take each one through
     * pause, stop and destroy.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // Each controller is wrapped in runCatching, so an activity the test already finished or
        // destroyed does not stop the others or the resets below.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // The cast and channel state lives in singletons that outlive the activity, so it is reset
        // here or the next test would start with this test's cast session and channel tree.
        CastManager.reset()
        CastContext.reset()
        ChannelManager.getInstance(null).clear()
        System.clearProperty("paytv.server")
    }

    /**
     * Builds HomeActivity with the extras from HomeActivity.getBundle(), records the controller
     * for tearDown and runs setup (create, start, resume, visible) before returning the activity.
     */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java,
            Intent().putExtras(HomeActivity.getBundle())).also { opened += it }.setup().get()

    /** The screen once its start-up session has set up the cast manager (which builds the menu again). */
    private fun menuSettled(activity: HomeActivity) = activity.also {
        // Waits until castManager is set, then drains the main looper so the work queued by that
        // set-up has run before the test reads the menu.
        backend.await { activity.castManager }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The drawer's items once the channel tree is loaded. */
    private fun drawerItems(activity: HomeActivity) =
            backend.await { activity.navigationDrawerFragment!!.getDrawerItems()!!.takeIf { items -> items.any { it.section == DrawerSection.CATCHUP } } }

    @Test
    fun frameWithLogoDrawerAndBack() {
        val activity = home()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.image_toolbar).visibility)
        // Waits for the drawer list that includes CATCHUP, because reading it earlier would give a
        // shorter list.
        val sections = drawerItems(activity).map { it.section }
        // The whole list is compared in order, so adding, removing or moving any section breaks
        // this test.
        assertEquals(listOf(DrawerSection.SEARCH, DrawerSection.HOME, DrawerSection.MY_TV, DrawerSection.THEMATIC, DrawerSection.CHANNEL_HOME,
                DrawerSection.CATCHUP, DrawerSection.TV_GUIDE, DrawerSection.PREFERENCES, DrawerSection.LOGOUT), sections)

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer is opened without animation so it is open at once; back must then close the
        // drawer and keep the screen.
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        drawer.closeDrawer(GravityCompat.START, false)
        // With the drawer closed, back finishes the screen.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun drawerItemOpensItsSection() {
        val activity = home()
        val items = activity.navigationDrawerFragment!!.getDrawerItems()!!

        // The second argument is the position, and it comes back as menuIndex in the
        // NavigationExtras under extraNav: 1 here gives menuIndex 1.
        activity.onNavigationDrawerItemSelected(items.first { it.section == DrawerSection.PREFERENCES }, 1)

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PayTVPreferenceActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getParcelableExtra<com.melvero.mca.go.common.drawer.NavigationExtras>("extraNav")!!.menuIndex)
        // Home finishes itself once it has started the preferences screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchOpensResultsAndKeepsHistory() {
        val activity = home()

        // Only a bus post is made, so this checks that home reacts to SearchEvent by starting
        // SearchActivity with the text as SearchManager.QUERY.
        EventBus.getDefault().post(SearchEvent("andes", 0))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals("andes", next.getStringExtra(SearchManager.QUERY))
        // The results screen is built from the very intent home started, so it reads the same
        // query extra.
        val results = Robolectric.buildActivity(SearchActivity::class.java, next).also { opened += it }.setup().get()
        assertEquals("andes", results.toolbarText)
        // The results screen stores the query in the search history as it starts.
        assertTrue(SearchHistoryStore(results).getQueries().contains("andes"))
    }

    @Test
    fun drawerOpensThematicChannelChannelHomeAndCatchup() {
        val activity = home()
        val items = drawerItems(activity)
        fun open(section: DrawerSection): Intent {
            activity.onNavigationDrawerItemSelected(items.first { it.section == section }, 2)
            // The intent is read from the application's shadow so that it is found whichever
            // context started the activity.
            return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }

        val thematic = open(DrawerSection.THEMATIC)
        assertEquals(ThematicActivity::class.java.name, thematic.component!!.className)
        // Each section passes its channel in a different extra: a ThematicExtras under extraTA,
        // and longs under channelID and channelId, whose case differs; -1 is only the fallback for
        // a missing extra.
        assertEquals(10L, thematic.getParcelableExtra<ThematicExtras>("extraTA")!!.channelId)
        val channelHome = open(DrawerSection.CHANNEL_HOME)
        assertEquals(ChannelHomeActivity::class.java.name, channelHome.component!!.className)
        assertEquals(20L, channelHome.getLongExtra("channelID", -1))
        val catchup = open(DrawerSection.CATCHUP)
        assertEquals(CatchupActivity::class.java.name, catchup.component!!.className)
        assertEquals(30L, catchup.getLongExtra("channelId", -1))
    }

    @Test
    fun logoutFromDrawerEndsSessionAndOpensSplash() {
        // Logout is selected only after the start-up session has set up the cast manager.
        val activity = menuSettled(home())
        val logout = activity.navigationDrawerFragment!!.getDrawerItems()!!.first { it.section == DrawerSection.LOGOUT }

        activity.onNavigationDrawerItemSelected(logout, 3)

        // The splash screen is started after the session ends, not at once, so the test waits for
        // it, and it must carry EXTRA_LOGOUT set to true.
        val next = backend.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("EXTRA_LOGOUT", false))
    }

    @Test
    fun expiredSavedSessionGoesBackToSplash() {
        // Signing in again with expiration 0 replaces the session from setUp with one that has
        // already expired.
        backend.signIn("ana", expiration = 0)
        home()
        // Moves the main looper's clock 300 ms ahead so that work posted with a delay at start-up
        // runs.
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

        // The dispatcher's subtitle event must open a dialog whose title includes the item's
        // title, Andes here.
        D2PDispatcher.loadSubtitles(item, mutableListOf(LanguageDataRemote(0, "es"), LanguageDataRemote(1, "en")))
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.contains("Andes"))

        // The size error then becomes the latest dialog, and its message must equal the
        // downloads_error_no_space string.
        D2PDispatcher.loadSizeError()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.downloads_error_no_space),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun playbackEventsOpenThePlayersAfterThePermission() {
        val activity = home()
        val fragments = activity.supportFragmentManager
        // An expired token: the live player's session comes back only after the VOD player replaced it.
        GvpClient.getSession()!!.accessToken.expiration = 0

        // Playing a live channel first requests a permission with request code 6, and the live
        // player opens only after the answer.
        EventBus.getDefault().post(PlayLiveEvent(101, null, null, AnalyticsEventType.UNKNOWN, -1))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(6, request.requestCode)
        // The permission is granted in the shadow as well as in the result array, so a check of
        // the current grant agrees with the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN)
        activity.onRequestPermissionsResult(6, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Fragment commits run later, so pending transactions are run before a fragment is looked
        // up by its tag, which is a DrawerSection name.
        fragments.executePendingTransactions()
        assertTrue(fragments.findFragmentByTag(DrawerSection.PLAY_LIVE.name) is LiveFragment)

        // A download request for a movie must open the VOD player in the live player's place; the
        // live player's tag is gone afterwards.
        EventBus.getDefault().post(DownloadRequestEvent(VodPlayableItem().apply { itemId = 2001; title = "Andes" },
                MediaType.MOVIE, null, null))
        fragments.executePendingTransactions()
        assertTrue(fragments.findFragmentByTag(DrawerSection.PLAY_VOD.name) is VodPlayerFragment)
        assertNull(fragments.findFragmentByTag(DrawerSection.PLAY_LIVE.name))
        backend.openSession()
    }

    @Test
    fun assistantButtonOpensTheAssistantFromItsIcon() {
        val activity = home()
        // Idles the looper so the icon is laid out and has its real width before the click.
        shadowOf(Looper.getMainLooper()).idle()
        val icon = activity.findViewById<View>(R.id.imagen_icon)

        (icon.parent as View).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AuraActivity::class.java.name, next.component!!.className)
        // The assistant gets half the icon's width as EXTRA_RADIUS; for example, an icon 48 px
        // wide gives 24.
        assertEquals(icon.width / 2, next.getIntExtra(AuraActivity.EXTRA_RADIUS, -1))
    }

    @Test
    fun lostNetworkIsShownAndUnlocksTheBurger() {
        val activity = home()
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        // The active network is kept before it is marked disconnected, so the same object can be
        // passed to onLost.
        val network = manager.activeNetwork!!
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))

        // Every callback registered with the connectivity manager is told that the network was
        // lost.
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        shadowOf(Looper.getMainLooper()).idle()

        // The connection flag is static on BaseActivity, so it is shared by every screen.
        assertFalse(BaseActivity.networkConnected)
        assertEquals(activity.getString(R.string.downloads_lose_network_alert_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // its "Aceptar" opens My TV on the downloads page, as the drawer's row does
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MyTVActivity::class.java.name, next.component!!.className)
        // The downloads page is chosen through the navigation type, which holds the D2P section's
        // name.
        assertEquals(DrawerSection.D2P.name, next.getParcelableExtra<NavigationExtras>("extraNav")!!.navigationType)
    }

    @Test
    fun detailEventsOpenTheirPagesOnTopAndBackClosesThem() {
        val activity = home()
        val fragments = activity.supportFragmentManager

        // Both pages open on top of home, and the later page is on top, so one back removes only
        // the activation page.
        EventBus.getDefault().post(SubscriptionEvent(501))
        EventBus.getDefault().post(AmazonActivationEvent(backend.server.baseUrl() + "/amazon/activate"))
        assertTrue(fragments.findFragmentByTag(DrawerSection.SUBSCRIPTION_DETAIL.name) is SubscriptionDetailFragment)
        assertTrue(fragments.findFragmentByTag(DrawerSection.AMAZON_ACTIVATION_PAGE.name) is AmazonActivationFragment)

        activity.onBackPressed()
        assertNull(fragments.findFragmentByTag(DrawerSection.AMAZON_ACTIVATION_PAGE.name))
        assertTrue(fragments.findFragmentByTag(DrawerSection.SUBSCRIPTION_DETAIL.name) != null)
    }

    @Test
    fun closingTheDetailPagesShowsHomesLogoAgain() {
        (RuntimeEnvironment.getApplication() as PayTVApplication).initDownloadManager()
        val activity = home()
        val title = activity.findViewById<TextView>(R.id.title_toolbar)
        val logo = activity.findViewById<View>(R.id.image_toolbar)

        // A movie page and then a series page are stacked; one back leaves the first page with the
        // Detalle title, and a second back brings back home's logo and hides the title.
        EventBus.getDefault().post(ProductEvent(2001, ProductType.MOVIE, "track", "ux", null))
        EventBus.getDefault().post(ProductEvent(3001, ProductType.SERIE, "track", "ux", null))
        activity.onBackPressed()
        assertEquals("Detalle", title.text)
        activity.onBackPressed()
        assertEquals(View.VISIBLE, logo.visibility)
        assertEquals(View.GONE, title.visibility)
    }

    @Test
    fun infoEventShowsDialog() {
        home()

        // The event holds two string resources, and the dialog's message is the text of the second
        // one, panic_mode_title.
        EventBus.getDefault().post(InfoAlertEvent(R.string.menu_home, R.string.panic_mode_title))

        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Servicio no disponible", dialog.message.toString())
    }

    @Test
    fun firstStartRunsTheDrmCheckAndStoresItsResult() {
        // Clearing the static flag makes this start count as the first, so the DRM check is
        // expected to run and then set the flag again.
        BaseActivity.sessionInitialized = false
        val context = RuntimeEnvironment.getApplication()
        // A stored status other than SAFE lets the test see the check overwrite it.
        DeviceSecurityChecker.setDeviceSecurityStatus(context, DeviceSecurityStatus.PERSONALISATION)

        home()

        // Waits until the stored status becomes SAFE, the result the check stores in this setup.
        backend.await { DeviceSecurityChecker.getSecurityStatus(context).takeIf { it == DeviceSecurityStatus.SAFE } }
        assertTrue(BaseActivity.sessionInitialized)
    }

    @Test
    fun reminderAsksForTheCalendarAndAddsTheProgramme() {
        val activity = home()
        // Only read access is granted, so the event must request write access with request code 2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR)

        // Times are in seconds: a startTime of 1600 becomes a DTSTART of 1600_000 ms in the
        // calendar row.
        EventBus.getDefault().post(CalendarPermissionEvent(LiveSchedule().apply { channelId = 101; name = "Noticias"; startTime = 1600; endTime = 5200 }))
        val write = shadowOf(activity).lastRequestedPermission
        assertEquals(2, write.requestCode)
        // An interrupted request answers with no results: nothing is added and the choice counts as refused.
        activity.onRequestPermissionsResult(2, write.requestedPermissions, IntArray(0))
        assertTrue(shadowOf(activity.contentResolver).insertStatements.none { it.uri == CalendarContract.Events.CONTENT_URI })
        // The preference is read with a default of true, so false here means the refusal was
        // written.
        assertFalse(PreferenceUtils.getBoolean(activity, "calendar_permissions", true))
        // The grant is applied in the shadow too, then answered as granted; the event row must
        // appear, and the preference is read with a default of false so only a written true
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        activity.onRequestPermissionsResult(2, write.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val event = shadowOf(activity.contentResolver).insertStatements.first { it.uri == CalendarContract.Events.CONTENT_URI }.contentValues
        assertEquals("Noticias", event.getAsString(CalendarContract.Events.TITLE))
        assertEquals(1600_000L, event.getAsLong(CalendarContract.Events.DTSTART))
        assertTrue(PreferenceUtils.getBoolean(activity, "calendar_permissions", false))
    }

    @Test
    fun lastSevenDaysTermsAreAskedAndTheAnswerPosted() {
        val activity = menuSettled(home())

        // The terms dialog is a platform fragment, so it is found through
        // activity.fragmentManager, not supportFragmentManager.
        ReminderScheduler.requestReminder()

        val terms = backend.await { activity.fragmentManager.findFragmentByTag("l7dDialog") as L7DAcceptanceDialogFragment? }
        assertEquals(2L, terms.arguments.getLong("serviceId"))
        (terms.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The answer is posted as a sticky event, and removing it both reads it and clears it for
        // the next request and for later tests.
        assertTrue(EventBus.getDefault().removeStickyEvent(L7DDispatcher.L7DAcceptanceEvent::class.java)!!.accepted)

        // Kept for the user: the saved session and the backend's services say so, and it is not asked again.
        assertTrue(GvpSession.load(activity, backend.config, null)!!.advancedTVAgreementAccepted)
        // Polls the backend's user services until an advanced TV service reports the agreement as
        // accepted.
        backend.await { backend.run<List<UserService>>(GetUserServicesRequest(GvpClient.getSession())).content!!
                .firstOrNull { it.isAdvancedTVService && it.agreementAccepted } }
        // A second request is answered from the stored acceptance: a true answer is posted again
        // and no dialog is added.
        ReminderScheduler.requestReminder()
        assertTrue(EventBus.getDefault().removeStickyEvent(L7DDispatcher.L7DAcceptanceEvent::class.java)!!.accepted)
        assertNull(activity.fragmentManager.findFragmentByTag("l7dDialog"))
    }

    @Test
    fun closingTheLastSevenDaysTermsWithoutAnswerIsPosted() {
        val activity = menuSettled(home())
        // The counting subscriber is registered only around the request, so only this dialog's
        // cancellation is counted.
        val closed = object { var count = 0; @Subscribe fun on(event: L7DCancelledEvent) { count++ } }
        EventBus.getDefault().register(closed)

        ReminderScheduler.requestReminder()
        // Cancelling the dialog, rather than pressing one of its buttons, must post exactly one
        // L7DCancelledEvent.
        backend.await { activity.fragmentManager.findFragmentByTag("l7dDialog") as L7DAcceptanceDialogFragment? }.dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        EventBus.getDefault().unregister(closed)
        assertEquals(1, closed.count)
    }

    @Test
    fun castButtonShowsWithAReceiverAndItsOverlayOnce() {
        val activity = menuSettled(home())
        // Waits until the cast item is shown.
        val cast = backend.await { activity.castMenuItem?.takeIf { it.isVisible } }
        // Counts the views that show the cast_ftu text after idling the looper, so overlays added
        // or removed by posted work are counted.
        fun hints() = arrayListOf<View>().also {
            shadowOf(Looper.getMainLooper()).idle()
            activity.window.decorView.findViewsWithText(it, activity.getString(R.string.cast_ftu), View.FIND_VIEWS_WITH_TEXT)
        }.size
        assertEquals(1, hints())

        // Starting a session on a device must remove the overlay while the cast button stays
        // visible.
        CastContext.getSharedInstance(activity).sessionManager.startSession(CastDevice("3b0307a0", "Salón"))
        assertEquals(0, hints())
        assertTrue(cast.isVisible)
    }

    @Test
    fun castButtonShowsOnTheTvGuideWhileConnectedAndStopsCastingThere() {
        val activity = menuSettled(home())
        // Clicking the cast button opens the device chooser, and its first row is picked to
        // connect.
        backend.await { activity.castMenuItem?.takeIf { it.isVisible } }.actionView.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val cast = CastContext.getSharedInstance(activity)
        backend.await { cast.takeIf { it.castState == CastState.CONNECTED } }

        // The TV guide is built from the intent home started while the cast session is still
        // connected.
        activity.onNavigationDrawerItemSelected(drawerItems(activity).first { it.section == DrawerSection.TV_GUIDE }, 2)
        val guide = Robolectric.buildActivity(TvGuideActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
                .also { opened += it }.setup().get()
        backend.await { guide.castMenuItem?.takeIf { it.isVisible } }.actionView.performClick()
        val controller = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // While connected, the guide's cast button opens a controller dialog whose positive button
        // must read Dejar de enviar and stop casting.
        assertEquals("Dejar de enviar", controller.getButton(DialogInterface.BUTTON_POSITIVE).text)
        controller.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        backend.await { cast.takeIf { it.castState == CastState.NOT_CONNECTED } }
    }

    @Test
    fun typingInTheSearchBoxSuggestsAtMostFourTitles() {
        val activity = menuSettled(home())
        val search = activity.searchView!!

        // With submit false the text is only typed, so suggestions are fetched and no search is
        // started.
        search.setQuery("a", false)

        val suggestions = search.suggestionsAdapter as SearchSuggestionsAdapter
        backend.await { suggestions.count.takeIf { it > 0 } }
        // The whole list is compared, so both the limit of four and the order of the titles are
        // checked.
        assertEquals(listOf("El viaje", "Risa total", "Noche oscura", "Los Andes"), (0 until suggestions.count).map { suggestions.getSuggestion(it) })
    }
}
