/*
 * Acts as the common shell for the app's screens. It builds the collapsing toolbar, the navigation
 * drawer and the content fragment stack, tracks network and session state, and turns EventBus
 * events into detail pages, player fragments, dialogs and activity launches. onCreate wires the
 * views and the drawer, starts the GVP client once per process and prepares cast. onResume
 * registers on the bus, checks or renews the session token and loads channels, and onPause undoes
 * the bus and cast registration. Detail pages and players go onto the back stack through
 * createFragmentTransaction, and onBackPressed unwinds them in a fixed priority order.
 */
package com.melvero.mca.go.common.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.view.MenuItemCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBar
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.MediaRouteActionProvider
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.IntroductoryOverlay
import com.google.firebase.analytics.FirebaseAnalytics
import com.melvero.mca.go.amazon.AmazonActivationFragment
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.aura.activities.AuraActivity
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.cast.dialog.CastDialogFactory
import com.melvero.mca.go.catchup.activities.CatchupActivity
import com.melvero.mca.go.channelhome.activities.ChannelHomeActivity
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.activities.callbacks.DrawerFragmentCallback
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.device.CalendarPermissionUtils
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.common.device.NetworkUtils
import com.melvero.mca.go.common.device.PreferenceUtils
import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.go.common.drawer.NavigationExtras
import com.melvero.mca.go.common.drawer.model.DrawerItem
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.common.drawer.navigation.NavigationDrawerCallbacks
import com.melvero.mca.go.common.drawer.navigation.NavigationDrawerFragment
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.widgets.search.DecoratedSearchView
import com.melvero.mca.go.eventbus.dispatchers.AudioEvent
import com.melvero.mca.go.eventbus.dispatchers.AudioSubtitleEvent
import com.melvero.mca.go.eventbus.dispatchers.L7DDispatcher
import com.melvero.mca.go.eventbus.dispatchers.LicenceRenewEvent
import com.melvero.mca.go.eventbus.dispatchers.NavigationDispatcher
import com.melvero.mca.go.eventbus.dispatchers.SizeErrorEvent
import com.melvero.mca.go.eventbus.dispatchers.StoragePermissionErrorEvent
import com.melvero.mca.go.eventbus.dispatchers.SubtitlesEvent
import com.melvero.mca.go.eventbus.dispatchers.WifiErrorEvent
import com.melvero.mca.go.eventbus.events.NavigationEvent
import com.melvero.mca.go.eventbus.events.AlertEvent
import com.melvero.mca.go.eventbus.events.AmazonActivationEvent
import com.melvero.mca.go.eventbus.events.BannerEvent
import com.melvero.mca.go.eventbus.events.CalendarPermissionEvent
import com.melvero.mca.go.eventbus.events.DownloadRequestEvent
import com.melvero.mca.go.eventbus.events.DrawerLockEvent
import com.melvero.mca.go.eventbus.events.ErrorEvent
import com.melvero.mca.go.eventbus.events.ExternalUrlEvent
import com.melvero.mca.go.eventbus.events.GenericItemEvent
import com.melvero.mca.go.eventbus.events.InfoAlertEvent
import com.melvero.mca.go.eventbus.events.L7DEvent
import com.melvero.mca.go.eventbus.events.LiveDetailEvent
import com.melvero.mca.go.eventbus.events.LiveScheduleEvent
import com.melvero.mca.go.eventbus.events.LogoutEvent
import com.melvero.mca.go.eventbus.events.NetworkChangedEvent
import com.melvero.mca.go.eventbus.events.PlayLiveEvent
import com.melvero.mca.go.eventbus.events.ProductEvent
import com.melvero.mca.go.eventbus.events.ReminderUpdateEvent
import com.melvero.mca.go.eventbus.events.SearchEvent
import com.melvero.mca.go.eventbus.events.SubscriptionEvent
import com.melvero.mca.go.eventbus.events.ThematicEvent
import com.melvero.mca.go.eventbus.events.TokenEvent
import com.melvero.mca.go.eventbus.events.ToolbarEvent
import com.melvero.mca.go.eventbus.events.VodErrorEvent
import com.melvero.mca.go.eventbus.events.VodEvent
import com.melvero.mca.go.l7d.L7DAcceptanceDialogFragment
import com.melvero.mca.go.live.detail.LiveDetailFragment
import com.melvero.mca.go.live.detail.SubscriptionDetailFragment
import com.melvero.mca.go.live.detail.VodDetailFragment
import com.melvero.mca.go.locale.context.LocaleContextWrapper
import com.melvero.mca.go.login.activities.SplashActivity
import com.melvero.mca.go.login.oidc.activities.LogoutOidcActivity
import com.melvero.mca.go.notifications.NotificationIntentHandler
import com.melvero.mca.go.notifications.calendar.CalendarEventCreator
import com.melvero.mca.go.panicmode.activities.PanicModeActivity
import com.melvero.mca.go.player.events.cast.CastStateChangedEvent
import com.melvero.mca.go.player.cast.events.bus.PlaybackErrorEvent
import com.melvero.mca.go.player.helpers.PlayerDialogs
import com.melvero.mca.go.player.fragments.BasePlayerFragment
import com.melvero.mca.go.player.fragments.ShowCastOverlayRunnable
import com.melvero.mca.go.player.fragments.live.LiveFragment
import com.melvero.mca.go.player.fragments.vod.VodPlayerFragment
import com.melvero.mca.go.player.security.DeviceSecurityStatus
import com.melvero.mca.go.preferences.activities.PayTVPreferenceActivity
import com.melvero.mca.go.profiles.ProfileUtils
import com.melvero.mca.go.search.activities.SearchActivity
import com.melvero.mca.go.search.adapter.SearchSuggestionsAdapter
import com.melvero.mca.go.search.history.SearchHistoryStore
import com.melvero.mca.go.share.ShareHelper
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.go.thematic.activities.ThematicActivity
import com.melvero.mca.go.thematic.models.ThematicExtras
import com.melvero.mca.go.usercontent.AppListeners
import com.melvero.mca.go.utils.KeyboardUtils
import com.melvero.mca.go.utils.ServiceLocator
import com.melvero.mca.go.utils.TextFormatter
import com.melvero.mca.go.utils.permission.AppPermission
import com.melvero.mca.go.utils.permission.PermissionUtils
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.channels.ChannelDataManager
import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel
import com.melvero.mca.gvpclient.model.type.CommercializationType
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.gvpclient.model.type.ProductType
import com.melvero.mca.gvpclient.model.type.TransparentProviderType
import com.melvero.mca.gvpclient.requests.api.user.UserDataRequest
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import ec.movistar.go.R
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.WeakHashMap

/**
 * Subclasses must implement networkConnectedCallback, which decides whether the burger icon shows
 * while online. The class is the drawer's callback target and also the GVP session listener.
 * onSession and onError are final, so subclasses cannot change how session errors are handled.
 * Companion fields such as networkConnected and sessionInitialized are shared by every instance of
 * every subclass.
 */
abstract class BaseActivity : AppCompatActivity(), NavigationDrawerCallbacks, GVPSessionListener {

    /**
     * Created in onCreate. setBurgerIconEnabled null-checks it and switches it between the burger
     * indicator and the back arrow.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Set in onCreate and force-unwrapped by lockDrawer, onBackPressed and
     * resetDrawerAndCheckDownloads. Those methods must not run before onCreate has looked it up.
     */
    internal var drawerLayout: DrawerLayout? = null
    /**
     * One Timer whose background thread runs the two-second pause and resume tasks. onDestroy
     * schedules its cancel behind any tasks already queued.
     */
    private var timer = Timer()

    //Live params
    private var pendingLiveChannelId: Long = 0
    /**
     * These values are saved by the PlayLiveEvent handler while permission request 6 is
     * outstanding. onRequestPermissionsResult passes them back to initPlayLive.
     */
    private var pendingLiveTrackId: String? = null
    private var pendingLiveUxReference: String? = null
    /**
     * Stays -1 until a PlayLiveEvent stores a start position.
     */
    private var pendingStartPosition: Long = -1L

    /**
     * These values hold a VOD request while permission request 9 is pending.
     * onRequestPermissionsResult hands them to playVod.
     */
    private var pendingDownloadItem: VodPlayableItem? = null
    private var pendingMediaType: MediaType? = null
    private var pendingVodTrackId: String? = null
    private var pendingVodUxReference: String? = null

    /**
     * Overlay anchored on the cast menu item. The CastStateChangedEvent handler removes it before
     * posting a new one, and hideCastButtonsOnResume also removes it.
     */
    @JvmField
    internal var introductoryOverlay: IntroductoryOverlay? = null
    /**
     * Set only in syncUserData. While it is null, onCreateOptionsMenu adds no cast button and
     * initChromecastIfNeeded requests a session again.
     */
    internal var castManager: CastManager? = null
    @JvmField
    internal var castMenuItem: MenuItem? = null
    /**
     * Created together with castManager in syncUserData. onCreateOptionsMenu gives it to the media
     * route provider.
     */
    internal var castDialogFactory: CastDialogFactory? = null

    /**
     * Looked up again on every onPrepareOptionsMenu, so it always refers to the current menu's
     * item.
     */
    @JvmField
    internal var auraMenuItem: MenuItem? = null
    /**
     * Holds the track-choice dialog shown for a download. dismissAlert closes this dialog, and
     * when dialogItem is still set it starts that item's download anyway.
     */
    internal var alertDialog: AlertDialog? = null
    /**
     * Item whose download waits on alertDialog. dismissAlert leaves it set, so only
     * clearDialogItem clears it.
     */
    internal var dialogItem: VodPlayableItem? = null

    /**
     * Fragment that sat in content_fragment when the VOD player opened. closePlayerFragment
     * notifies it if it implements DrawerFragmentCallback and then clears it.
     */
    private var previousFragment: Fragment? = null
    /**
     * Schedule waiting for calendar permission. addLiveReminderNow reads it, and a grant of
     * request 2 clears it.
     */
    private var pendingReminderSchedule: LiveSchedule? = null

    /**
     * App bar views. setAppBarScrollEnabled and setAppBarExpanded force-unwrap collapsingToolbar
     * and appBarLayout, so both methods need onCreate to have run first.
     */
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    @JvmField
    internal var coordinatorLayout: CoordinatorLayout? = null
    private var appBarLayout: AppBarLayout? = null

    /**
     * Points at supportFragmentManager. It holds the drawer fragment, detail pages and players,
     * and every back stack check reads it.
     */
    protected lateinit var contentFragmentManager: FragmentManager
    protected lateinit var toolbar: Toolbar
    protected lateinit var toolbarTitle: TextView
    protected lateinit var toolbarImage: ImageView

    /**
     * The open VOD or live player. isPlayerShowing only tests this for non-null.
     * onRestoreInstanceState finds it again by tag after the activity is recreated.
     */
    protected var playerFragment: BasePlayerFragment? = null
    /**
     * Set true after a player transaction and false in closePlayerFragment. The back and reset
     * paths test playerFragment, not this flag.
     */
    protected var playerShowing: Boolean = false
    @JvmField
    internal var searchView: DecoratedSearchView? = null
    /**
     * Opened only when live is enabled. Every use null-checks it, and onDestroy releases it.
     */
    protected var database: ChannelDatabase? = null
    /**
     * Read from the configuration in onCreate and refreshed in onConfigurationChanged.
     */
    protected var portrait: Boolean = false
    /**
     * onCreate locks phones to portrait. Tablets keep free rotation.
     */
    @JvmField
    protected var tablet: Boolean = false

    /**
     * onCreate creates it only while it is still null. selectHomeItem, selectD2pDrawerItem and
     * onSessionChecked force-unwrap it.
     */
    @JvmField
    var navigationDrawerFragment: NavigationDrawerFragment? = null
    protected var analytics: FirebaseAnalytics? = null

    /**
     * Shown with a click listener only in search mode. onCreateOptionsMenu and showSearchView
     * otherwise hide it.
     */
    @JvmField
    internal var clearSearchImage: ImageView? = null
    /**
     * Search item from the main menu. showSearchView force-unwraps it, so the options menu must
     * already exist.
     */
    internal var searchMenuItem: MenuItem? = null

    protected var initialized: Boolean = false
    /**
     * True from onCreate until onDestroy.
     */
    protected var isActive: Boolean = false
    /**
     * Set true in onPause and false in onResume.
     */
    protected var paused: Boolean = false
    protected var firstLaunch: Boolean = false

    /**
     * Stops sendRenewTokenRequest from starting a second renewal. onPause and onSessionCheckFailed
     * clear it.
     */
    internal var renewingToken = false

    /**
     * Kept as a field so onDestroy removes the same listener instance that onCreate added.
     */
    private val backStackListener = BackStackChangedListener(this)
    private val networkObserver = NetworkChangeObserver(this)
    /**
     * Cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Rebuilt on every read. Only BLUETOOTH_ADMIN is checked, so the list holds zero or one entry.
     * The live and download handlers request whatever it returns before they start playback.
     */
    protected val missingBluetoothPermissions: List<String>
        @SuppressLint("NewApi")
        get() {
            val missingPermissions = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.BLUETOOTH_ADMIN)
            }
            return missingPermissions
        }

    protected val isNetworkReady: Boolean
        get() = !NetworkUtils.isConnected(applicationContext) && isDownloadAllowed

    /**
     * True when the configuration allows streaming or the device checker allows downloading
     * content. Gates the offline downloads alert.
     */
    private val isDownloadAllowed: Boolean
        get() = PayTVConfiguration.isStreamingAllowed() || DeviceSecurityChecker.canDownloadContent(this)

    /**
     * Wraps the application context, not the one passed in, in LocaleContextWrapper. All resources
     * of this activity then resolve through that wrapper.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(LocaleContextWrapper(context.applicationContext))
    }

    /**
     * The order matters here. The layout is set before any view lookup, and the views are found
     * before setAppBarScrollEnabled, the toolbar height, setSupportActionBar and the drawer toggle
     * use them.
     */
    @SuppressLint("InflateParams", "NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Autofill exclusion exists only from API 27. Older releases skip the call.
        if (Build.VERSION.SDK_INT >= 27) {
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }

        logI("[onCreate] taskId=$taskId")

        analytics = FirebaseAnalytics.getInstance(this)

        tablet = DeviceUtils.isTablet(this)

        portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        logD("[onCreate] portrait? $portrait")

        // The configuration must be initialised before the isLiveEnabled and isSingleSectionMode
        // checks below.
        PayTVConfiguration.getInstance().init(applicationContext)

        if (!tablet)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Fixes the channel data time zone and passes the current time in seconds, milliseconds
        // divided by 1000.
        ChannelDataManager.initTimeZone("America/Guayaquil", System.currentTimeMillis() / 1000)

        setContentView(R.layout.activity_base)   /*region Toolbar*/

        contentFragmentManager = supportFragmentManager
        // Registered here and removed in onDestroy.
        contentFragmentManager.addOnBackStackChangedListener(backStackListener)

        isActive = true
        playerShowing = false

        // The channel database is opened only when live is enabled. Otherwise it stays null and
        // live paths skip their database steps.
        if (PayTVConfiguration.isLiveEnabled())
            database = ChannelDataManager.getInstance(applicationContext).getDatabase()

        toolbar = findViewById(R.id.toolbar)
        clearSearchImage = findViewById(R.id.image_clear_search)
        toolbarTitle = findViewById(R.id.title_toolbar)
        toolbarImage = findViewById(R.id.image_toolbar)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        coordinatorLayout = findViewById(R.id.coordinator_layout)
        appBarLayout = findViewById(R.id.app_bar_layout)

        // Requires coordinator_layout in activity_base; the !! throws if it is absent.
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout!!, WindowInsetsListener(this))
        setAppBarScrollEnabled(true)

        // The header image gets half the screen height, truncated. A 1920-pixel screen gives 960.
        val toolbarHeight = (DeviceUtils.getScreenHeight(applicationContext) * 0.5).toInt()
        toolbarImage.layoutParams.height = toolbarHeight

        setSupportActionBar(toolbar)

        /*endregion*/
        /*region Navigation Drawer*/

        if (navigationDrawerFragment == null) {
            // A drawer fragment is created and committed only when none is held yet. It replaces
            // whatever occupies the navigation_drawer container.
            val drawerFragment = NavigationDrawerFragment()
            drawerFragment.arguments = Bundle()
            navigationDrawerFragment = drawerFragment
            contentFragmentManager.beginTransaction()
                    .replace(R.id.navigation_drawer, drawerFragment)
                    .commit()
        }

        drawerLayout = findViewById(R.id.drawer_layout)
        // The toggle follows drawer open and close through addDrawerListener. A separate listener
        // takes toolbar navigation taps, and syncState then draws the indicator for the drawer's
        // current state.
        drawerToggle = BaseDrawerToggle(this, this, drawerLayout, toolbar)
        drawerToggle!!.setToolbarNavigationClickListener(ToolbarNavigationClickListener(this))
        drawerLayout!!.addDrawerListener(drawerToggle!!)
        drawerToggle!!.isDrawerIndicatorEnabled = true
        drawerToggle!!.syncState()

        /*endregion*/

        if (-1 == DeviceSecurityChecker.getUserType(this)) {
            AppListeners.getInstance(this).addUserListener(UserTypeCallback(this))
        }

        // Single section mode keeps the drawer locked closed. resetDrawerAndCheckDownloads skips
        // unlocking it in that mode.
        if (PayTVConfiguration.isSingleSectionMode()) {
            lockDrawer()
        }

        // Al crear empezamos comprobando si hay red
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Seeds the shared networkConnected flag from the active network. A network that is still
        // connecting counts as connected.
        val networkInfo = cm.activeNetworkInfo
        networkConnected = networkInfo != null && networkInfo.isConnectedOrConnecting
        connectionType = DeviceUtils.getConnectionType()

        // sessionInitialized lives in the companion. The GVP client is therefore initialised, and
        // the DRM task started, once per process rather than once per activity.
        if (!sessionInitialized) {
            sessionInitialized = true
            GvpClient.initialize(applicationContext, PayTVConfiguration.getInstance().sessionConfig)
            GvpClient.runInBackground(DrmInitTask(this, this), DialogSessionCallback(this, this))
        }

        // Requests the cast setup only when cast is available and no manager exists yet.
        initChromecastIfNeeded()
    }

    /**
     * Final and empty, so subclasses cannot hook session delivery here.
     */
    final override fun onSession(session: GvpSession) {
        //NOTE NO IMPLEMENTADO. Para la SessionListener de GVP
    }

    /**
     * Code -100000 is ignored. For any other code, a connection error dialog shows when offline or
     * when the code is -100001. Codes -100002 and -100003 show the generic error, and every other
     * code calls logoutAndLaunch.
     */
    final override fun onError(error: GvpException) {
        if (error.code != -100000) {
            val online = networkConnected && error.code != -100001
            val auth = error.code == -100002 || error.code == -100003
            val success = error.code == -100000

            if (!online)
                DialogUtils.showConnectionError(this)
            else if (!auth && !success)
                logoutAndLaunch()
            else
                DialogUtils.showGenericError(this)
        }
    }

    /**
     * Null-safe, so it may run before onCreate has found the drawer.
     */
    internal fun closeDrawer() {
        if (drawerLayout != null)
            drawerLayout!!.closeDrawer(Gravity.START)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        portrait = DeviceUtils.isPortrait(this)
    }

    /**
     * Request 343 with RESULT_OK logs out. Request 3 with data goes to ShareHelper. Every other
     * result goes to the superclass, including 343 with any other result code.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == 343 && resultCode == Activity.RESULT_OK -> logoutAndLaunch()
            requestCode == 3 && data != null -> ShareHelper.handleActivityResult(this, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each press handles only the first case that matches, in this order: open search, open
     * drawer, open player, detail page on top. When none matches, the activity finishes.
     */
    public override fun onBackPressed() {
        logD("[onBackPressed] $this")

        // Dismissing an open download track dialog here also starts that item's download.
        dismissAlert()

        when {
            isSearchOpen -> {
                searchView!!.collapse()
                KeyboardUtils.hideKeyboardFrom(this, searchView)
            }
            drawerLayout!!.isDrawerOpen(GravityCompat.START) -> closeDrawer()
            // The player runs its own back handling first. resetDrawerAndCheckDownloads then
            // closes it, because playerFragment is still set.
            isPlayerShowing -> {
                playerFragment!!.handleBackPressed()
                resetDrawerAndCheckDownloads()
                setAppBarExpanded(true)
            }
            // One pop may leave another detail page on top. In that case its breadcrumb title
            // becomes the toolbar title; otherwise the subclass's onEmptyAction runs.
            isDetailPageOnTop -> {
                contentFragmentManager.popBackStackImmediate()
                if (isDetailPageOnTop) {
                    val topEntry = topBackStackEntry
                    setTitleAndClose(if (topEntry != null) topEntry.breadCrumbTitle.toString() else NavigationDrawerFragment.getActiveSectionName(), true)
                } else {
                    onEmptyAction()
                }
                setAppBarExpanded(true)
            }
            else -> finish()
        }
    }

    /**
     * Undoes what onResume set up, so a paused activity receives no bus events, cast callbacks or
     * network updates.
     */
    override fun onPause() {
        super.onPause()
        logI("[onPause] taskId=$taskId")

        dismissAlert()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Cast listeners are removed only when both sessionManager and castContext exist. The
        // cached castSession is dropped at the same time.
        val manager = castManager
        if (manager != null) {
            if (manager.sessionManager != null && manager.castContext != null) {
                manager.castContext.removeCastStateListener(manager.castStateListener)
                manager.sessionManager.removeSessionManagerListener(manager.sessionListener, CastSession::class.java)
                manager.castSession = null
            }
        }

        paused = true
        // PauseTimerTask runs two seconds later on the timer thread, not the main thread.
        timer.schedule(PauseTimerTask(this), 2000L) //2 Seconds

        if (ServiceLocator.getInstance(this).isNetworkMonitorEnabled()) {
            ServiceLocator.getInstance(this).networkState.removeObservers(this)
        }

        // Clearing renewingToken lets the next resume send a renewal again.
        renewingToken = false
    }

    /**
     * Replaces the stored intent so that onResume, which follows, reads the new extras such as
     * fromPanicMode and extra_login.
     */
    override fun onNewIntent(intent: Intent) {
        logI("[onNewIntent] $intent" + "taskId=" + taskId + "ACTION[" + intent.action + "]")
        setIntent(intent)
        NotificationIntentHandler.processNotificationIntent(intent)
    }

    /**
     * Registers on the bus, restarts the cast listeners, then checks the session. With no session
     * in memory, a network check is scheduled only when the stored session or its token is missing
     * or expired.
     */
    override fun onResume() {
        super.onResume()
        logI("[onResume] taskId=$taskId")
        setAppBarExpanded(true)

        // The registered check avoids the exception EventBus raises on double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (castManager != null) {
            castManager!!.registerListeners()
        }

        paused = false
        NotificationIntentHandler.processNotificationIntent(intent)

        val session = GvpClient.getSession()
        if (session == null) {
            val restoredSession = GvpSession.load(applicationContext, PayTVConfiguration.getInstance().sessionConfig, null)
            if (restoredSession == null || restoredSession.accessToken == null || restoredSession.accessToken.isExpired) {
                scheduleNetworkCheck()
            }
        } else if (session.accessToken != null && !session.accessToken.isExpired) {
            logI("[onResume] Token Available base (running activities=$runningActivities)")

            // When runningActivities is 0, the token is renewed and channels load through
            // ListResultCallback. Otherwise, channels reload only when the intent carries
            // fromPanicMode; without it, channelsLoaded(null) runs straight away.
            if (runningActivities == 0) {
                sendRenewTokenRequest()

                if (PayTVConfiguration.isLiveEnabled() && this !is PanicModeActivity) {
                    ChannelDataManager
                            .getInstance(applicationContext)
                            .loadChannels(ListResultCallback(this))
                }
            } else if (PayTVConfiguration.isLiveEnabled() && this !is PanicModeActivity) {
                var startFromPanicMode = false
                if (intent != null) {
                    startFromPanicMode = intent.getBooleanExtra("fromPanicMode", false)
                }

                logD("[onResumeEpgActivity] startFromPanicMode:$startFromPanicMode")

                if (startFromPanicMode) {
                    // The extra is removed so that a later resume does not reload the channels
                    // again.
                    intent.removeExtra("fromPanicMode")

                    ChannelDataManager
                            .getInstance(applicationContext)
                            .loadChannels(ListResultCallbackAlt(this))
                } else {
                    channelsLoaded(null)
                }
            }
        } else {
            // This branch covers a session whose token is missing or expired.
            scheduleNetworkCheck()
        }

        if (ServiceLocator.getInstance(this).isNetworkMonitorEnabled()) {
            ServiceLocator.getInstance(this).networkState.observe(this, networkObserver)
        }

        // ResumeTimerTask runs two seconds later on the timer thread.
        timer.schedule(ResumeTimerTask(this), 2000L) //2 Seconds
    }

    /**
     * Request code 9000 first makes sure cast is initialised. The launch itself is always handed
     * to the superclass.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (9000 == requestCode)
            initChromecastIfNeeded()

        super.startActivityForResult(intent, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Granting here also needs the code to match AppPermission.STORAGE's request code and
            // a first result of PERMISSION_GRANTED. An empty result array counts as denied.
            4 -> {
                val downloadManager = ServiceLocator.getInstance(this).getDownloadManager()
                if (requestCode == AppPermission.STORAGE.requestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadManager.onStoragePermissionGranted()
                } else {
                    downloadManager.onStoragePermissionDenied()
                }
            }
            // Replays the live request with the values saved when request 6 was sent.
            6 -> {
                logD("[onRequestPermissionsResult]: channelId[$pendingLiveChannelId] trackId[$pendingLiveTrackId] uxReference[$pendingLiveUxReference]")
                initPlayLive(pendingLiveChannelId, pendingLiveTrackId, pendingLiveUxReference, pendingStartPosition)
            }
            // Replays the VOD request with the values saved when request 9 was sent.
            9 -> playVod(pendingDownloadItem, pendingMediaType, pendingVodTrackId, pendingVodUxReference)
            // A granted read permission leads straight into the write request, code 2. A refusal
            // stores calendar_permissions as false.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_CALENDAR), 2)
            else
                PreferenceUtils.putBoolean(this, "calendar_permissions", false)
            // A granted write permission adds the reminder and clears the pending schedule. The
            // preference records the outcome either way.
            2 -> {
                var permited = false
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addLiveReminderNow()
                    pendingReminderSchedule = null
                    permited = true
                }
                PreferenceUtils.putBoolean(this, "calendar_permissions", permited)
            }
        }
    }

    /**
     * The database connection is released before the base class is
     * destroyed.
     */
    override fun onDestroy() {
        isActive = false
        // Removes the listener that onCreate registered.
        contentFragmentManager.removeOnBackStackChangedListener(backStackListener)

        val channelDatabase = database
        channelDatabase?.release()

        // Disposes any subscriptions still held.
        disposables.clear()

        // The timer thread ends once the tasks already scheduled by onPause have run.
        val pendingTimer = timer
        pendingTimer.schedule(object : TimerTask() {
            override fun run() {
                pendingTimer.cancel()
            }
        }, 2000L)

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (searchView != null) {
            searchView!!.collapse()
        }
    }

    /**
     * The fragment manager restores the fragments itself, but playerFragment has to be found again
     * by its PLAY_VOD or PLAY_LIVE tag. When both tags exist, the VOD player wins.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val vodplayer = contentFragmentManager.findFragmentByTag(DrawerSection.PLAY_VOD.name) as VodPlayerFragment?
        val livePlayer = contentFragmentManager.findFragmentByTag(DrawerSection.PLAY_LIVE.name) as LiveFragment?

        if (vodplayer != null)
            playerFragment = vodplayer
        else if (livePlayer != null) playerFragment = livePlayer
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.main, menu)

        // Associate searchable configuration with the SearchView
        searchMenuItem = menu.findItem(R.id.item_search)
        // At this point the search item shows only in single section mode. showSearchView makes it
        // visible later.
        if (searchMenuItem != null) {
            searchMenuItem!!.isVisible = PayTVConfiguration.isSingleSectionMode()

            // The action view has to be a DecoratedSearchView, because the lines below
            // force-unwrap it.
            searchView = searchMenuItem!!.actionView as DecoratedSearchView?

            val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
            searchView!!.layoutParams = ActionBar.LayoutParams(Gravity.END)
            // The searchable info comes from this activity's own component name.
            searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))

            val adapter = SearchSuggestionsAdapter(applicationContext)
            searchView!!.setSuggestionsAdapter(adapter)
            searchView!!.setOnSearchClickListener(SearchClickListener(this))

            searchView!!.setOnCloseListener(SearchCloseListener(this))
            searchView!!.addOnAttachStateChangeListener(SearchViewAttachListener(this))
            setQueryTextListener()
        }

        // No cast button is set up for PanicModeActivity, PayTVPreferenceActivity or search mode,
        // or while castManager is still null.
        if (castManager != null && this !is PanicModeActivity && !isSearchMode && this !is PayTVPreferenceActivity) {
            castMenuItem = CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)
            val mediaRouteActionProvider = MenuItemCompat.getActionProvider(castMenuItem) as MediaRouteActionProvider
            mediaRouteActionProvider.setDialogFactory(castDialogFactory)
            // The state already reached (a receiver found or connected) shows the button on this menu too.
            castMenuItem!!.isVisible = castManager!!.castState > CastState.NO_DEVICES_AVAILABLE
        }

        // In search mode, the toolbar title and the clear image get click listeners. Elsewhere the
        // title listener is removed and the image is hidden.
        if (isSearchMode) {
            toolbarTitle.setOnClickListener(TitleClickListener(this))
            clearSearchImage!!.visibility = View.VISIBLE
            clearSearchImage!!.setOnClickListener(ClearSearchClickListener(this))
        } else {
            toolbarTitle.setOnClickListener(null)
            clearSearchImage!!.visibility = View.GONE
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Runs whenever the menu is prepared. The aura item is made visible, except in
        // preferences, only when aura is enabled and not in search mode. When those checks fail,
        // its visibility is left untouched.
        auraMenuItem = menu!!.findItem(R.id.item_aura)
        if (auraMenuItem != null && PayTVConfiguration.isAuraEnabled(this) && !isSearchMode) {
            auraMenuItem!!.isVisible = this !is PayTVPreferenceActivity
            auraMenuItem!!.actionView?.setOnClickListener(BaseActivityClickListener(this))
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        logD("[onOptionsItemSelected]: item[$item]")
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hook that onBackPressed runs when popping a detail page leaves no detail page on top.
     */
    protected open fun onEmptyAction() {
    }

    /**
     * Subclass decision on whether the burger icon shows while online. Read by
     * updateConnectionState and selectHomeDrawerItem.
     */
    protected abstract fun networkConnectedCallback(): Boolean

    /**
     * Hook that receives loaded channel ids. onResume calls it with null when no reload is needed.
     */
    protected open fun channelsLoaded(list: List<Long>?) {
    }

    /**
     * Defaults to false. When true, the downloads alert is suppressed and a detail page on top
     * keeps the burger icon.
     */
    protected open val isOfflineMode: Boolean
        get() = false

    /**
     * Called by resetDrawerAndCheckDownloads right after it closes the player.
     */
    protected open fun onPlayerDismissed() {
    }

    /**
     * Called by onSessionChecked only when the geo-block flag changes.
     */
    protected open fun onGeoBlockChanged() {
    }

    /**
     * Called on every network change, after the drawer may have changed.
     */
    open fun refreshDrawerItems() {
    }

    /**
     * The burger icon follows the connection: always shown offline, otherwise as the subclass
     * decides.
     */
    fun updateConnectionState() {
        setBurgerIconEnabled(!networkConnected || networkConnectedCallback())
    }

    /**
     * Reads the drawer fragment's static selection. The instance field only confirms that a drawer
     * exists.
     */
    fun getNavigationDrawerItem(): DrawerItem<*, *>? {
        if (navigationDrawerFragment != null) {
            return NavigationDrawerFragment.getSelectedItem()
        }
        return null
    }

    /**
     * Unchecked cast of the adapter items, also read from the drawer fragment's static adapter.
     */
    fun getNavigationDrawerItems(): List<DrawerItem<*, *>>? {
        return if (navigationDrawerFragment != null) {
            NavigationDrawerFragment.getDrawerAdapter().adapterItems as List<DrawerItem<*, *>>
        } else null
    }

    override fun networkDisconnected() {
    }

    /**
     * Final: closes the drawer, then opens the search box unless this activity is already in
     * search mode.
     */
    final override fun onNavigationDrawerSearch() {
        closeDrawer()

        if (!isSearchMode)
            showSearchView()
    }

    internal fun showSearchView() {
        // The app bar is expanded first so that the search box can be seen.
        setAppBarExpanded(true)

        searchMenuItem!!.isVisible = true
        // Opening the box runs SearchClickListener, which calls this again once it is open.
        if (searchView!!.isIconified)
            searchView!!.isIconified = false
        // The clear image stays hidden while the search box is open.
        clearSearchImage!!.visibility = View.GONE
    }

    /**
     * Dispatches a drawer tap by the target activity's canonical name. Thematic, channel home and
     * catch-up items go through NavigationDispatcher, the current activity pops to its root
     * fragment, and every other target restarts through startActivityWithExtras.
     */
    override fun onNavigationDrawerItemSelected(drawer: DrawerItem<*, *>?, position: Int) {
        if (drawer == null) {
            return
        }

        val drawerActivity = drawer.activityClass

        // Profile entries select the profile and return before closeDrawer runs.
        if (ProfileUtils.isProfileItem(drawer.navData)) {
            ProfileUtils.selectProfile(drawer.navData)
            return
        }

        // Logout does not return, so an activity class on the same item is still handled below.
        if (drawer.identifier == DrawerSection.LOGOUT.id) {
            logout()
        }

        if (drawerActivity != null) {
            if (drawerActivity.canonicalName == ThematicActivity::class.java.canonicalName) {
                val channelId = drawer.navData!!.id

                logD("[onNavigationDrawerItemSelected][$position]: ThematicActivity channelId[$channelId] subchannelId[-1]")
                logD("[proccessVoDChannel]: $channelId")

                val channelManager = ChannelManager.getInstance(this)
                val channel = channelManager.getChannel(channelId)

                // A child of a known parent opens directly when the parent is a main channel;
                // otherwise a thematic event is posted with parent and child. When the parent is
                // unknown, the event carries the channel alone.
                if (channel != null && channelManager.containsChannel(channel.parentChannelId)) {
                    val parentChannelId = channel.parentChannelId

                    if (channelManager.isMainChannel(parentChannelId)) {
                        NavigationDispatcher.openThematicChannel(this, channel, null, AnalyticsEventType.UNKNOWN)
                    } else {
                        // A parent id of -1 posts a null category.
                        NavigationDispatcher.postThematicEvent(
                                if (parentChannelId != -1L) channelManager.getChannel(parentChannelId) else null,
                                channel, AnalyticsEventType.UNKNOWN)
                    }
                } else {
                    NavigationDispatcher.postThematicEvent(channel, null, AnalyticsEventType.UNKNOWN)
                }

            } else if (drawerActivity.canonicalName == ChannelHomeActivity::class.java.canonicalName) {
                val idCanal = drawer.navData!!.id
                logD("[onNavigationDrawerItemSelected][$position]: ChannelHomeActivity channelId[$idCanal] ")
                NavigationDispatcher.openChannelHome(this, ChannelManager.getInstance(this).getChannel(idCanal), AnalyticsEventType.UNKNOWN, -1)

            } else if (drawerActivity.canonicalName == CatchupActivity::class.java.canonicalName) {
                // Catch-up items must carry an ItaasChannel as navData; the cast throws otherwise.
                NavigationDispatcher.openCatchup((drawer.navData as ItaasChannel).id)

            } else if (drawerActivity.canonicalName == this.javaClass.canonicalName) {
                // Choosing the current activity pops back to its root fragment instead of
                // restarting it.
                popToRootFragment()
            } else {
                logD("[onNavigationDrawerItemSelected][$position]: clazz[" + drawerActivity.canonicalName + "]")

                // startActivityWithExtras finishes this activity before starting the new one.
                startActivityWithExtras(drawerActivity, NavigationExtras.fromSection(drawer.section,
                        drawer.name.text.toString(),
                        position), null)

            }

            // The title is updated for every target except preferences and the current activity.
            if (PayTVPreferenceActivity::class.java.canonicalName != drawerActivity.canonicalName &&
                    drawerActivity.canonicalName != this.javaClass.canonicalName) {
                updateToolbarTitle(drawer.name.text.toString())
            }
        }

        closeDrawer()
    }

    /**
     * Shows the dialog only when offline, outside offline mode, with no player open and with
     * downloads allowed. PlayerCallback handles the answer.
     */
    fun showDownloadsNetworkAlert(dialog: String?, text: String?) {
        if (!NetworkUtils.isConnected(applicationContext)) {
            if (!isOfflineMode && !isPlayerShowing && isDownloadAllowed) {
                PlayerDialogs.showMessageDialog(this, dialog, text, PlayerCallback(this))
            }
        }
    }

    /*region EventBus calls*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent) {
        // Like most handlers below, this one first unlocks the drawer and closes any open player
        // through resetDrawerAndCheckDownloads.
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()
        val searchText = event.query
        val selectedSearchField = event.searchField

        logD("[search]: $searchText")
        // No hacer la busqueda si el texto esta vacio
        if (searchText != null && searchText != "") {
            lastSearchQuery = searchText
            searchView!!.collapse()
            KeyboardUtils.hideKeyboard(this)

            val intent = Intent(applicationContext, SearchActivity::class.java)
            intent.action = Intent.ACTION_SEARCH
            intent.putExtra(SearchManager.QUERY, searchText)
            intent.putExtra("searchField", selectedSearchField)
            intent.putExtra("page", 0)
            startActivity(intent)
        }
    }

    /** A section asked for by a page (NavigationHelper) opens as its drawer item does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NavigationEvent) {
        navigationDrawerFragment?.drawer?.setSelection(event.section.id, true)
    }

    /**
     * Opens the VOD detail page for the schedule's detail id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveScheduleEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()
        loadDetail(event.detailId, event.trackId, event.uxReference)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ThematicEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()
        val thematicCategory = event.category
        val thematicSubcategory = event.subcategory
        val uxReference = event.eventType

        // Nothing happens without a category. A missing subcategory becomes -1 before analytics
        // run and the thematic screen starts.
        if (thematicCategory != null) {
            val channelId = thematicCategory.id
            val subchannelId = thematicSubcategory?.id ?: -1L

            logD("[loadThematicAreaDetail] channelId[$channelId] subcategoryId[$subchannelId]")
            Analytics.trackThematic(this, thematicCategory, thematicSubcategory, uxReference)
            startThematicActivity(channelId, subchannelId)
        }
    }

    /**
     * Failed session requests posted on the bus get the same handling as direct GVP errors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSessionRequestFailureEvent(event: SessionRequestFailureEvent) {
        logI("[onEvent]: $event")
        onError(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveDetailEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()
        val live = event.schedule
        logD("[onEvent]: $live")

        if (live != null) {
            val trackId = event.trackId
            val uxReference = event.uxReference
            val eventType = event.eventType
            val index = event.index
            val contentType = event.contentType
            // An empty schedule is dropped without a dialog.
            if (LiveSchedule.isEmpty(live)) {
                return
            }
            if (!networkConnected) {
                DialogUtils.showConnectionError(this)
            } else {
                resetDrawerAndCheckDownloads()

                val section = DrawerSection.LIVE_DETAIL
                val breadCrumbTitle = resources.getString(R.string.live_detail_title)

                // The page is added on the back stack under LIVE_DETAIL, a name isDetailPageOnTop
                // recognises. executePendingTransactions applies it at once, so the back stack is
                // current when the handler returns.
                createFragmentTransaction(LiveDetailFragment.newInstance(live, trackId, uxReference, eventType, index, contentType), live.id, breadCrumbTitle, section.name, true).commit()
                contentFragmentManager.executePendingTransactions()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VodEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()

        val itaasCatalogV2ResultPlayable = event.item

        if (itaasCatalogV2ResultPlayable != null) {
            // The product type comes from the numeric productTypeId.
            val productType = ProductType.fromInt(itaasCatalogV2ResultPlayable.productTypeId.toInt())
            trackAndLoadDetail(itaasCatalogV2ResultPlayable.id, itaasCatalogV2ResultPlayable.title, productType,
                    event.trackId, event.uxReference, event.eventType, event.index, event.contentType)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: L7DEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()

        val l7DItem = event.item

        if (l7DItem != null) {
            // For these items, the product type is derived from the movie type.
            val productType = ProductType.fromMovieType(l7DItem.movieType)

            trackAndLoadDetail(l7DItem.id, l7DItem.title, productType,
                    event.trackId, event.uxReference, event.eventType, event.index, event.contentType)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProductEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()

        val productId = event.productId
        val type = event.productType
        val trackId = event.trackId
        val uxReference = event.uxReference
        val reactRefs = event.eventType

        // Tracked before loadDetail, so the event is sent even when loadDetail only shows the
        // connection error.
        Analytics.trackProduct(applicationContext, productId, type, reactRefs)
        loadDetail(productId, trackId, uxReference)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GenericItemEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()

        loadDetail(event.detailId, event.trackId, event.uxReference)
    }

    /**
     * Evento para cargar los detalles de los productos desde un banner
     * @param event evento con informacion sobre el banner
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BannerEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()
        val banner = event.banner
        if (banner != null) {
            val id = banner.bannerId
            // catalogItemPid is what trackBanner receives as the product type.
            val productType = banner.catalogItemPid
            // Both the track id and the ux reference take Analytics.defaultValue.
            val trackId = Analytics.defaultValue
            val uxReference = Analytics.defaultValue
            val reactRefs = event.eventType

            Analytics.trackBanner(applicationContext, id, productType, reactRefs)

            loadDetail(id, trackId, uxReference)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscriptionEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()
        val productId = event.productId
        // Only positive product ids open the subscription detail page.
        if (productId > 0) {
            if (!networkConnected) {
                DialogUtils.showConnectionError(this)
            } else {
                resetDrawerAndCheckDownloads()

                val section = DrawerSection.SUBSCRIPTION_DETAIL
                val breadCrumbTitle = resources.getString(R.string.live_detail_title)

                createFragmentTransaction(SubscriptionDetailFragment.newInstance(productId), productId, breadCrumbTitle, section.name, true).commit()
                contentFragmentManager.executePendingTransactions()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AmazonActivationEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()
        val amazonUrl = event.url

        // Needs a non-empty url. The page is added on the back stack under the activation page
        // section name, which isDetailPageOnTop treats as a detail page, with detail id -3.
        if (amazonUrl != null && !amazonUrl.isEmpty()) {
            if (!networkConnected) {
                DialogUtils.showConnectionError(this)
            } else {
                resetDrawerAndCheckDownloads()

                val section = DrawerSection.AMAZON_ACTIVATION_PAGE
                val breadCrumbTitle = resources.getString(R.string.amazon_hard_bundle_activation_title)

                AmazonActivationFragment.getFragmentTag()
                val fragment = AmazonActivationFragment()
                val arguments = Bundle()
                arguments.putString("amazonUrl", amazonUrl)
                fragment.arguments = arguments

                createFragmentTransaction(fragment, -3L, breadCrumbTitle, section.name, true).commit()
                contentFragmentManager.executePendingTransactions()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadRequestEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()

        val item = event.item
        val mediaType = event.mediaType

        if (item != null) {
            val trackId = event.trackId
            val uxReference = event.uxReference
            // Devices that fail the DRM check get the DRM error dialog and nothing downloads.
            if (!DeviceSecurityChecker.isDrmCompatible(applicationContext)) {
                showDrmError()
            } else {
                val missingPermissions = missingBluetoothPermissions

                // Enviar petición de permisos
                if (missingPermissions.isNotEmpty()) {
                    val permissions = missingPermissions.toTypedArray()

                    pendingDownloadItem = item
                    pendingMediaType = mediaType
                    pendingVodTrackId = trackId
                    pendingVodUxReference = uxReference
                    ActivityCompat.requestPermissions(this, permissions, 9)
                } else {
                    playVod(item, mediaType, trackId, uxReference)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlayLiveEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()

        logD("[onEvent] PlayLiveEvent: channelId[" + event.channelId + "] trackId[" + event.trackId + "] uxReference[" + event.uxReference + "]")

        val channelId = event.channelId
        // Miramos si el canal que hemos pasado existe.
        if (channelId != 0L && channelId != -1L) {

            val trackId = event.trackId
            val uxReference = event.uxReference
            val uxSubReference = event.eventType
            val startPosition = event.startPosition

            if (!DeviceSecurityChecker.isDrmCompatible(applicationContext)) {
                showDrmError()
            } else {
                // Analytics are sent before the permission check, so a request that waits for
                // permission is tracked once, here.
                if (database != null) {
                    val channel = database!!.getChannel(channelId)
                    val schedule = database!!.getCurrentSchedule(channelId)

                    Analytics.trackLive(applicationContext, channel, schedule,
                            uxSubReference, -1, AnalyticsContentType.UNKNOWN)
                }

                val missingPermissions = missingBluetoothPermissions
                if (missingPermissions.isNotEmpty()) {
                    val permissions = missingPermissions.toTypedArray()

                    pendingLiveChannelId = channelId
                    pendingLiveTrackId = trackId
                    pendingLiveUxReference = uxReference
                    pendingStartPosition = startPosition
                    ActivityCompat.requestPermissions(this, permissions, 6)
                } else {
                    logD("[playLive]: channelId[$channelId] trackId[$trackId] uxReference[$uxReference]")
                    initPlayLive(channelId, trackId, uxReference, startPosition)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReminderUpdateEvent) {
        logD("[onEvent]: $event")
        // Only resets the drawer and closes any player.
        resetDrawerAndCheckDownloads()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CalendarPermissionEvent) {
        logD("[onEvent]: $event")

        // The schedule is stored first so that the permission results can add it later. Read
        // permission is requested before write, and with both held the reminder is added straight
        // away.
        pendingReminderSchedule = event.schedule

        if (!CalendarPermissionUtils.hasReadPermission(applicationContext)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CALENDAR), 1)
        } else if (!CalendarPermissionUtils.hasWritePermission(applicationContext)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_CALENDAR), 2)
        } else {
            PreferenceUtils.putBoolean(this, "calendar_permissions", true)
            addLiveReminderNow()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VodErrorEvent) {
        logD("[onEvent]: $event")
        // A VOD error ends this activity.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExternalUrlEvent) {
        logD("[onEvent]: $event")
        resetDrawerAndCheckDownloads()

        val url = event.url

        if (url != null) {
            DeviceUtils.openUrl(url, this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        logD("[onEvent]: $event")
        // logout shows the connection error instead when offline.
        logout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CastStateChangedEvent) {
        logD("[onEvent]: $event")

        // State 1 hides the cast buttons. States 2, 3 and 4 show the introductory overlay, on the
        // player's route button when a player exists, otherwise on the cast menu item.
        when (event.state) {
            1 -> hideCastButtonsOnResume()
            2, 3, 4 -> {
                // Si estamos en busqueda y el buscador no esta en abierto , no mostramos overlays
                if (isSearchMode && !isSearchOpen) {
                    return
                }

                val player = playerFragment
                // An open player takes priority. Its route button is made visible, and the overlay
                // is posted to this thread's handler so it runs after this method returns.
                if (player != null) {
                    val playerActivity = player.activity
                    if (playerActivity != null && !playerActivity.isFinishing) {
                        player.introductoryOverlay?.remove()
                        val mediaRouteButton = player.playerControls.getMediaRouteButton()
                        logD("[showIntroductoryOverlay] mediaRouteButton - $mediaRouteButton")
                        if (mediaRouteButton != null) {
                            if (mediaRouteButton.visibility == View.GONE) {
                                mediaRouteButton.visibility = View.VISIBLE
                            }
                            Handler().post(ShowCastOverlayRunnable(player, mediaRouteButton))
                        }
                    }
                    return
                }

                if (introductoryOverlay != null) {
                    introductoryOverlay!!.remove()
                }
                if (castMenuItem != null) {
                    if (!castMenuItem!!.isVisible) {
                        castMenuItem!!.isVisible = true
                    }
                    Handler().post(CastOverlayRunnable(this))
                }
            }
        }
    }

    /**
     * With a player open, only the player hides its cast button. Otherwise the overlay is removed
     * and the menu item hidden.
     */
    private fun hideCastButtonsOnResume() {
        if (playerFragment != null) {
            playerFragment!!.hideCastButton()
            return
        }

        if (introductoryOverlay != null) {
            introductoryOverlay!!.remove()
        }

        if (castMenuItem != null && castMenuItem!!.isVisible) {
            castMenuItem!!.isVisible = false
        }
    }

    fun showDrmError() {
        // ROOTED and INSECURE have their own messages. Every other status uses the personalisation
        // message.
        val messageId = when (DeviceSecurityChecker.getSecurityStatus(this)) {
            DeviceSecurityStatus.ROOTED -> R.string.player_incompatible_drm_rooted
            DeviceSecurityStatus.INSECURE -> R.string.player_incompatible_drm_insecure
            else -> R.string.player_incompatible_drm_personalisation
        }

        DialogUtils.showDialogFromResource(
                this,
                R.string.login_error_dialog_title,
                messageId
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlaybackErrorEvent) {
        logD("[onEvent]: $event")

        var playbackErrorDescription = event.message

        // For a VOD player showing transparent catch-up content, the message is replaced with the
        // text for its transparent provider type; two types are handled. Any open player is then
        // closed.
        if (playerFragment != null) {
            if (playerFragment is VodPlayerFragment &&
                    (playerFragment as VodPlayerFragment).playableItem != null &&
                    (playerFragment as VodPlayerFragment).playableItem!!.commercializationType == CommercializationType.TRANSPARENT_CATCHUP &&
                    (playerFragment as VodPlayerFragment).playableItem!!.transparentProviderType == TransparentProviderType.FOX) {
                playbackErrorDescription = resources.getString(R.string.ccl_fox_error_text)
            } else if (playerFragment is VodPlayerFragment &&
                    (playerFragment as VodPlayerFragment).playableItem != null &&
                    (playerFragment as VodPlayerFragment).playableItem!!.commercializationType == CommercializationType.TRANSPARENT_CATCHUP &&
                    (playerFragment as VodPlayerFragment).playableItem!!.transparentProviderType == TransparentProviderType.HBO) {
                playbackErrorDescription = resources.getString(R.string.ccl_hbo_error_text)
            }
            resetDrawerAndCheckDownloads()
        }

        // The dialog shows only when there is a description and the activity is neither finishing
        // nor changing configuration.
        if (playbackErrorDescription != null && !isFinishing && !isChangingConfigurations) {
            DialogUtils.showLoginError(this, playbackErrorDescription)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TokenEvent) {
        logD("[onEvent]: $event")

        val session = GvpClient.getSession()

        // Needs an existing session; the !! throws otherwise. An expired token requests a new
        // session. An unaccepted agreement fetches the user services. Otherwise acceptance true is
        // posted.
        if (session!!.accessToken.isExpired) {
            GvpClient.requestSession(this, ProfileSessionCallback(this))
        } else if (!session.advancedTVAgreementAccepted) {
            session.fetchUserServices(SessionListCallback(this, session))
        } else {
            L7DDispatcher.postAcceptance(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DrawerLockEvent) {
        logD("[onEvent]: $event")

        if (supportActionBar != null) {
            // Locking hides the action bar and locks the drawer closed; unlocking reverses both.
            if (event.locked) {
                supportActionBar!!.hide()
            } else {
                supportActionBar!!.show()
            }
        }

        drawerLayout!!.setDrawerLockMode(if (event.locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showErrorAlertOnException(event: ErrorEvent?) {
        logD("[onEvent]: $event")

        // Null events and null errors are ignored. An error without a message shows the generic
        // string.
        if (event == null || event.error == null) {
            return
        }

        DialogUtils.showLoginError(this, event.error.message ?: getString(R.string.generic_error_message))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showInfoAlertEvent(event: InfoAlertEvent) {
        logD("[onEvent]: $event")
        DialogUtils.showMessage(this, getString(event.titleRes), getString(event.messageRes))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAlertEvent(event: AlertEvent) {
        logD("[onEvent]: $event")
        // One listener serves both the positive and the negative button.
        DialogUtils.showDialogWithButtons(this, event.title, getString(event.messageRes), event.positiveText, event.listener, event.negativeText, event.listener, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToolbarEvent) {
        logD("[onEvent]: $event")
        updateToolbarTitle(event.title)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSubtitles(event: SubtitlesEvent) {
        logD("[showSubtitles]: $event")
        val downloadManager = ServiceLocator.getInstance(this).getDownloadManager()
        // Items with download info get a choice dialog held in alertDialog, with the item in
        // dialogItem, so dismissAlert can still start the download. Items without it start
        // downloading straight away.
        if (event.item.downloadItemInfo != null) {
            dialogItem = event.item
            alertDialog = PlayerDialogs.showCustomAlertDialog(this,
                    TextFormatter.format(getString(R.string.downloads_subtitle_alert_title), event.item.title), event.subtitles,
                    SubtitleConfirmListener(this, event, downloadManager),
                    SubtitleCancelListener(this, downloadManager, event))
        } else {
            downloadManager.startDownload(event.item.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAudios(event: AudioEvent) {
        logD("[showAudios]: $event")
        val downloadManager = ServiceLocator.getInstance(this).getDownloadManager()
        // Same flow as showSubtitles, for audio tracks.
        if (event.item.downloadItemInfo != null) {
            dialogItem = event.item
            alertDialog = PlayerDialogs.showCustomAlertDialog(this,
                    TextFormatter.format(getString(R.string.downloads_audio_alert_title), event.item.title), event.audios,
                    AudioConfirmListener(this, event, downloadManager),
                    AudioCancelListener(this, downloadManager, event))
        } else {
            downloadManager.startDownload(event.item.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAudiosAndSubtitle(event: AudioSubtitleEvent) {
        logD("[showAudiosAndSubtitle]: $event")
        val downloadManager = ServiceLocator.getInstance(this).getDownloadManager()
        // Same flow, with one dialog for both audio and subtitle tracks.
        if (event.item.downloadItemInfo != null) {
            dialogItem = event.item
            alertDialog = PlayerDialogs.showAudiosAndSubtitlesDialog(this,
                    TextFormatter.format(getString(R.string.downloads_subtitle_and_audio_alert_title), event.item.title), event.audios,
                    event.subtitles, AudioSubtitleConfirmListener(this, event, downloadManager),
                    AudioSubtitleCancelListener(this, downloadManager, event))
        } else {
            downloadManager.startDownload(event.item.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showD2PSizeError(event: SizeErrorEvent) {
        logD("[onEvent]: $event")
        PlayerDialogs.showNoSpaceDialog(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showD2PWifiError(event: WifiErrorEvent) {
        logD("[onEvent]: $event")
        PlayerDialogs.showNoConnectionDialog(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showD2PLicenceRenewError(event: LicenceRenewEvent) {
        logD("[onEvent]: $event")
        PlayerDialogs.showNoLicenceDialog(this, LicenceRenewCallback(this, event))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showStoragePermissionError(event: StoragePermissionErrorEvent) {
        logD("[onEvent]: $event")
        // Routes through PermissionUtils with the storage request code, so
        // onRequestPermissionsResult case 4 receives the answer.
        val storagePermission = AppPermission.STORAGE

        PermissionUtils.requestPermission(this, storagePermission.requestCode, storagePermission)
    }

    /*endregion*/

    protected fun dismissAlert() {
        // Clears alertDialog but not dialogItem. The download starts only while a dialog is held.
        if (alertDialog != null) {
            alertDialog!!.dismiss()
            alertDialog = null
            if (dialogItem != null) {
                ServiceLocator.getInstance(this).getDownloadManager().startDownload(dialogItem!!.id)
            }
        }
    }

    internal fun clearDialogItem() {
        dialogItem = null
    }

    internal fun clearAlertDialog() {
        alertDialog = null
    }

    /**
     * A true extra_login in the intent skips the renewal once; the extra is removed, so the next
     * call renews. A renewal also needs no other renewal in flight and a connection. It refreshes
     * the in-memory session, or the stored one, and returns true; with neither usable it requests
     * a new session and returns false.
     */
    private fun sendRenewTokenRequest(): Boolean {
        val b = this.intent.extras
        val tokenRequested: Boolean

        if (b != null) {
            tokenRequested = !b.getBoolean("extra_login", false)
            intent.removeExtra("extra_login")
        } else {
            tokenRequested = true
        }

        logD("[sendRenewTokenRequest] $tokenRequested")
        if (tokenRequested && !renewingToken && NetworkUtils.isConnected(applicationContext)) {
            // Set before any request goes out. onPause or onSessionCheckFailed clears it again.
            renewingToken = true
            val session = GvpClient.getSession()

            val callback = SessionCallback(this)

            if (session != null && session.accessToken != null && !session.accessToken.isExpired) {
                session.refreshSessionConfig(callback)
                return true
            }
            val restoredSession = GvpSession.load(this, PayTVConfiguration.getInstance().sessionConfig, this)
            if (restoredSession != null && restoredSession.accessToken != null && !restoredSession.accessToken.isExpired) {
                restoredSession.refreshSessionConfig(callback)
                return true
            }
            GvpClient.requestSession(applicationContext, SessionErrorCallback(this))
        }
        return false
    }

    private fun logout() {
        if (!networkConnected) {
            DialogUtils.showConnectionError(this)
        } else {
            logoutAndLaunch()
        }
    }

    internal fun logoutAndLaunch() {
        // Analytics and static drawer data are reset first.
        Analytics.reset()

        if (navigationDrawerFragment != null) {
            NavigationDrawerFragment.clearData()
        }

        PayTVConfiguration.getInstance()
        // OIDC login outside single section mode hands off to LogoutOidcActivity and finishes this
        // activity. Every other case logs out through GvpClient with LogoutCallback.
        if (PayTVConfiguration.isOidcLogin() && !PayTVConfiguration.isSingleSectionMode()) {
            startActivity(Intent(this, LogoutOidcActivity::class.java))
            finish()
        } else {
            GvpClient.logout(LogoutCallback(this))
        }
    }

    // Log output is disabled.
    private fun logI(message: String) {
    }

    // Log output is disabled.
    private fun logD(message: String) {
    }

    private fun initChromecastIfNeeded() {
        // Cast is requested only when DeviceUtils reports it available and no manager exists yet.
        if (DeviceUtils.isCastAvailable(this) && castManager == null) {
            initChromecast()
        }
    }

    private fun initChromecast() {
        // Cast setup waits for a GVP session, delivered to GvpSessionCallback.
        GvpClient.requestSession(applicationContext, GvpSessionCallback(this))
    }

    /**
     * Most event handlers call this first. It unlocks the drawer unless single section mode keeps
     * it locked. When a player is open, it closes it, runs onPlayerDismissed and shows the offline
     * downloads alert.
     */
    private fun resetDrawerAndCheckDownloads() {
        if (!PayTVConfiguration.isSingleSectionMode()) {
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }

        if (isPlayerShowing) {
            closePlayerFragment()
            onPlayerDismissed()
            showDownloadsNetworkAlert(getString(R.string.downloads_lose_network_alert_title), getString(R.string.downloads_lose_network_alert_message))
        }
    }

    fun selectHomeDrawerItem(title: String?) {
        // Offline, the burger icon always shows. With a detail page on top it shows only in
        // offline mode, otherwise the back arrow appears. In every other case the subclass
        // decides. Online with a detail page and isOfflineMode false, for example, gives the back
        // arrow.
        if (!networkConnected) {
            setBurgerIconEnabled(true)
        } else if (isDetailPageOnTop) {
            setBurgerIconEnabled(isOfflineMode)
        } else {
            setBurgerIconEnabled(networkConnectedCallback())
        }

        setToolbarTitle(title)
    }

    internal fun setTitleAndClose(newTitle: String?, closeDrawer: Boolean) {
        selectHomeDrawerItem(newTitle)

        if (closeDrawer) {
            closeDrawer()
        }
    }

    private fun scheduleNetworkCheck() {
        // Posts message 1 after 300 ms to a handler on the current thread's looper.
        // MessageHandlerCallback handles it.
        Handler(MessageHandlerCallback(this)).sendEmptyMessageDelayed(1, 300L)
    }

    /**
     * Restores the toolbar for the drawer selection, releases the player and pops the top back
     * stack entry. The fragment now on top is hinted visible. previousFragment is notified when it
     * implements DrawerFragmentCallback; otherwise the app bar expands.
     */
    private fun closePlayerFragment() {
        if (playerFragment != null) {
            updateToolbarForCurrent()
            playerFragment!!.release()
            contentFragmentManager.popBackStackImmediate()
            playerShowing = false
            playerFragment = null

            sendHintToUnderlyingFragment(true)

            if (previousFragment != null && previousFragment is DrawerFragmentCallback) {
                (previousFragment as DrawerFragmentCallback).onPlayerClosed()
            } else {
                setAppBarExpanded(true)
            }

            previousFragment = null
        }
    }

    /**
     * Disabling swaps in the back arrow. Enabling only turns the indicator back on and leaves the
     * home-as-up settings as they were.
     */
    fun setBurgerIconEnabled(enable: Boolean) {
        logD("[showBurguerIcon]: $enable")
        if (drawerToggle != null) {
            drawerToggle!!.isDrawerIndicatorEnabled = enable
            drawerToggle!!.syncState()
        }

        if (!enable && supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
        }
    }

    /**
     * Hides the header image and shows the title. A null title keeps the previous text.
     */
    private fun setToolbarTitle(title: String?) {
        if (toolbarImage != null) {
            toolbarImage.visibility = View.GONE
        }

        if (toolbarTitle != null) {
            toolbarTitle.visibility = View.VISIBLE

            if (title != null && toolbarTitle != null) {
                toolbarTitle.text = title
            }
        }
    }

    /**
     * Valida si es llamado desde un Logout para evitar mostrar dialogos en caso de tener descargas en curso
     * y así impedir la interrupción de un proceso que no puede verse reanudado tras un nuevo login
     * @param isLogout flag con el valor del evento
     */
    fun startSplashActivity(isLogout: Boolean) {
        logD("[startSplashActivityFromLogout] isLogout:$isLogout")

        val bundle = SplashActivity.newLogOutBundle(isLogout)
        val intent = Intent(applicationContext, SplashActivity::class.java)

        // Starts SplashActivity in a fresh task, with the old task cleared and no animation, then
        // finishes this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtras(bundle)

        logD("[startActivity] $intent")
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()

    }

    /**
     * The navigation extra goes into the given bundle, or a new one, under extraNav. This activity
     * finishes before the new one starts, and the transition has no animation.
     */
    private fun startActivityWithExtras(clazz: Class<*>, navExtra: NavigationExtras?, extras: Bundle?) {
        val bundle: Bundle

        if (extras != null) {
            bundle = extras
        } else {
            bundle = Bundle()
        }

        val intent = Intent(applicationContext, clazz)

        if (navExtra != null) {
            bundle.putParcelable("extraNav", navExtra)
        }

        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)

        finish() /* Termina la actividad actual y vuelve a arrancar la nueva */
        logD("[startActivity] $intent")
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * Finds the fragment whose tag equals the top entry's name. createFragmentTransaction uses one
     * string as both tag and back stack name, so this holds for the entries it adds.
     */
    private fun sendHintToUnderlyingFragment(itemVisible: Boolean) {
        logD("[sendHintToUnderlayingFragment] $itemVisible ")

        val entry = topBackStackEntry

        entry?.run {
            val fragmentName = this.name
            val fragmentToHint = contentFragmentManager.findFragmentByTag(fragmentName)

            logD("[sendHintToUnderlayingFragment] $itemVisible $fragmentName $fragmentToHint")

            fragmentToHint?.let { fragment ->
                fragment.userVisibleHint = itemVisible
            }
        }
    }

    /**
     * With 3 entries it returns the entry at index 2. An empty back stack gives null.
     */
    val topBackStackEntry: FragmentManager.BackStackEntry?
        get() {
            if (contentFragmentManager != null) {
                val backStackCount = contentFragmentManager.backStackEntryCount
                if (backStackCount > 0) {
                    return contentFragmentManager.getBackStackEntryAt(backStackCount - 1)
                }
            }
            return null
        }

    val toolbarText: String
        get() = if (toolbarTitle != null) toolbarTitle.text.toString() else ""

    /**
     * Open means the search view exists and is not iconified.
     */
    private val isSearchOpen: Boolean
        get() = searchView != null && !searchView!!.isIconified

    /**
     * True only in SearchActivity while no detail page is on top.
     */
    val isSearchMode: Boolean
        get() {
            return this is SearchActivity && !isDetailPageOnTop
        }

    /**
     * At most four titles reach the adapter; six titles become the first four. Null clears the
     * suggestions for the query.
     */
    fun updateSearchSuggestions(titles: List<String>?, query: String?) {
        if (searchView != null) {
            val adapter = searchView!!.suggestionsAdapter as SearchSuggestionsAdapter
            if (titles != null) {
                val suggestions = if (titles.size > 4) titles.subList(0, 4) else titles
                adapter.setSuggestions(suggestions, query)
            } else {
                adapter.setSuggestions(null, query)
            }
        }
    }

    /**
     * Offline playback is allowed only for items with download info, and then the item must be
     * non-null. On success the drawer locks and playerShowing becomes true.
     */
    private fun playVod(item: VodPlayableItem?, mediaType: MediaType?, trackId: String?, uxReference: String?) {
        if (!networkConnected && item!!.downloadItemInfo == null) {
            DialogUtils.showConnectionError(this)
        } else {
            lockDrawer()
            showVodPlayerFragment(item, mediaType, trackId, uxReference)
            playerShowing = true
        }
    }

    /**
     * Closes any open player first. Records the fragment in content_fragment as previousFragment,
     * then adds the player on the back stack under PLAY_VOD with detail id 0.
     */
    private fun showVodPlayerFragment(item: VodPlayableItem?, mediaType: MediaType?, trackId: String?, uxReference: String?) {
        logD("[showVoDPlayerFragment]: $item")

        closePlayerFragment()

        playerFragment = VodPlayerFragment.newInstance(item, mediaType, trackId, uxReference)
        previousFragment = contentFragmentManager.findFragmentById(R.id.content_fragment)
        createFragmentTransaction(playerFragment as VodPlayerFragment, 0, null, DrawerSection.PLAY_VOD.name, true).commit()
    }

    /**
     * The fragment underneath is hinted invisible before any old player closes. previousFragment
     * is not recorded for live.
     */
    private fun showLivePlayer(channelId: Long, trackId: String?, uxReference: String?, startPosition: Long) {
        sendHintToUnderlyingFragment(false)
        closePlayerFragment()

        playerFragment = LiveFragment.newInstance(channelId, trackId, uxReference, startPosition)
        createFragmentTransaction(playerFragment as LiveFragment, channelId, null, DrawerSection.PLAY_LIVE.name, true).commit()
    }

    private fun initPlayLive(channelId: Long, trackId: String?, uxReference: String?, startPosition: Long) {
        logD("[initPlayLive]: channelId[$channelId] trackId[$trackId] uxReference[$uxReference]")

        // The current channel is stored even when the network check below fails.
        if (database != null)
            database!!.setCurrentChannel(channelId)

        if (!networkConnected) {
            DialogUtils.showConnectionError(this)
        } else {
            lockDrawer()
            showLivePlayer(channelId, trackId, uxReference, startPosition)
            playerShowing = true
        }
    }

    private fun trackAndLoadDetail(detailId: Long, title: String?, productType: ProductType?, trackId: String?, uxReference: String?,
                                   eventType: AnalyticsEventType?, index: Int, contentType: AnalyticsContentType?) {
        Analytics.trackProductDetail(applicationContext, detailId, title, productType, eventType, index, contentType)
        loadDetail(detailId, trackId, uxReference)
    }

    /**
     * Offline shows the connection error. Otherwise any player closes and a VOD detail page is
     * added on the back stack under VOD_DETAIL, applied at once.
     */
    private fun loadDetail(detailId: Long, trackId: String?, uxReference: String?) {
        logD("[loadDetail] detailId[$detailId] ")

        if (!networkConnected) {
            DialogUtils.showConnectionError(this)
        } else {
            resetDrawerAndCheckDownloads()

            val section = DrawerSection.VOD_DETAIL
            val navLabel = resources.getString(R.string.live_detail_title)

            createFragmentTransaction(VodDetailFragment.newInstance(detailId, trackId, uxReference), detailId, navLabel, section.name, true).commit()
            contentFragmentManager.executePendingTransactions()
        }
    }

    /**
     * For subclasses: replaces content_fragment off the back stack, with fade animations, and the
     * caller commits.
     */
    protected fun replaceFragmentTransaction(fragment: Fragment, detailId: Long, title: String?, tag: String): FragmentTransaction {
        return createFragmentTransaction(fragment, detailId, title, tag, false)
    }

    /**
     * Expands the app bar, then builds but does not commit the transaction. The breadcrumb title
     * holds the title, or "" for null, and the short title holds the detail id as text, so 42
     * becomes "42". Back stack transactions add over the current fragment, with the tag also used
     * as the entry name; others replace with fades.
     */
    private fun createFragmentTransaction(
            fragment: Fragment,
            detailId: Long,
            title: String?,
            tag: String,
            addToBackStack: Boolean): FragmentTransaction {

        setAppBarExpanded(true)
        val transaction = contentFragmentManager.beginTransaction()

        if (!addToBackStack) {
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment, R.anim.fade_in_fragment, R.anim.fade_out_fragment)
        }

        transaction.setBreadCrumbTitle(title ?: "")
        transaction.setBreadCrumbShortTitle(detailId.toString())

        if (addToBackStack) {
            transaction.addToBackStack(tag)
            transaction.add(R.id.content_fragment, fragment, tag)
        } else {
            transaction.replace(R.id.content_fragment, fragment, tag)
        }

        return transaction
    }

    /**
     * Selects the home entry without firing the listener, then sets the static selected item.
     * Nothing happens when the drawer has no items or no home entry.
     */
    fun selectHomeItem() {
        val drawerFragment = navigationDrawerFragment!!
        val homeId = DrawerSection.HOME.id
        val items = drawerFragment.getDrawerItems() ?: return
        val homeItem = items.firstOrNull { it.identifier == homeId }
        if (homeItem != null) {
            drawerFragment.drawer?.setSelection(homeId, false)
            NavigationDrawerFragment.selectedItem = homeItem as DrawerItem<*, *>
        }
    }

    fun selectD2pDrawerItem() {
        navigationDrawerFragment!!.selectItem(DrawerSection.D2P.id)
    }

    private fun startThematicActivity(channelId: Long, subchannelId: Long) {
        val extras = Bundle()
        // ThematicExtras carries the ids under extraTA, and startActivityWithExtras finishes this
        // activity.
        extras.putParcelable("extraTA", ThematicExtras.create(channelId, subchannelId))
        startActivityWithExtras(ThematicActivity::class.java, null, extras)
    }

    protected fun lockDrawer() {
        drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun updateToolbarForCurrent() {
        updateToolbarForItem(getNavigationDrawerItem())
    }

    /**
     * HOME shows the header image; every other section shows its name. A null item changes
     * nothing.
     */
    private fun updateToolbarForItem(drawer: DrawerItem<*, *>?) {
        logD("[updateToolbarTitle]: $drawer")

        if (drawer == null) {
            return
        }

        if (drawer.section == DrawerSection.HOME) {
            showToolbarImage()
        } else {
            updateToolbarTitle(drawer.name.text.toString())
        }
    }

    private fun updateToolbarTitle(newTitle: String?) {
        logD("[updateToolbarTitle]: $newTitle")

        if (newTitle != null) {
            setToolbarTitle(newTitle)
        }
    }

    protected fun showToolbarImage() {
        toolbarImage.visibility = View.VISIBLE
        toolbarTitle.visibility = View.GONE
    }

    /**
     * Keeps only the first back stack entry. With 3 entries, two pops leave one, and its
     * breadcrumb title becomes the toolbar title. With one entry or none, nothing changes.
     */
    private fun popToRootFragment() {
        if (contentFragmentManager != null && contentFragmentManager.backStackEntryCount > 1) {
            val first = contentFragmentManager.getBackStackEntryAt(0)
            val title = first.breadCrumbTitle?.toString()

            while (contentFragmentManager.backStackEntryCount > 1) {
                contentFragmentManager.popBackStackImmediate()
            }

            setTitleAndClose(title, true)
        }
    }

    private fun loadCatchupChannelDetail(channel: ItaasChannel?, thematicSubcategory: ItaasChannel?, uxReference: AnalyticsEventType) {
        // A null channel does nothing. A missing subcategory becomes -1 before the thematic screen
        // starts.
        channel ?: return

        val channelId = channel.id
        val subchannelId = thematicSubcategory?.id ?: -1L

        logD("[loadCatchupChannelDetail] channelId[$channelId] subcategoryId[$subchannelId]")

        Analytics.trackChannel(this, channel, thematicSubcategory, uxReference, -1)
        startThematicActivity(channelId, subchannelId)
    }

    protected fun loadChannelHome(channel: ItaasChannel?, uxReference: AnalyticsEventType, pageIndex: Int) {
        channel ?: return

        val channelId = channel.id
        logD("[loadChannelHome] channelId[$channelId]")

        Analytics.trackChannel(this, channel, null, uxReference, pageIndex)

        // Channels with subchannels open ChannelHomeActivity with channelID. Others go to the
        // thematic screen with no subcategory.
        val subchannels = ChannelManager.getInstance(this).getSubchannels(channelId)

        if (subchannels != null && subchannels.size != 0) {
            val extras = Bundle()
            extras.putLong("channelID", channelId)
            startActivityWithExtras(ChannelHomeActivity::class.java, null, extras)
        } else {
            loadCatchupChannelDetail(channel, null, AnalyticsEventType.UNKNOWN)
        }
    }

    private fun loadChannelGrid(channelId: Long) {
        // Negative ids are ignored.
        if (channelId < 0) {
            return
        }

        logD("[loadChannelGrid] channelId[$channelId]")
        resetDrawerAndCheckDownloads()

        val extras = Bundle()
        extras.putLong("channelId", channelId)
        startActivityWithExtras(CatchupActivity::class.java, null, extras)
    }

    private fun addLiveReminderNow() {
        // Needs both a pending schedule and the database. The schedule is not cleared here; the
        // permission grant clears it.
        if (pendingReminderSchedule != null && database != null) {
            CalendarEventCreator.addEvent(applicationContext, pendingReminderSchedule!!)

            val channel = database!!.getChannel(pendingReminderSchedule!!.channelId)

            Analytics.trackLive(applicationContext, channel, pendingReminderSchedule, AnalyticsEventType.BROWSE_NOTIFICATION_REMINDER, -1, AnalyticsContentType.UNKNOWN)
        }
    }

    /**
     * Compares the top entry's name, ignoring case, with four section names. The PLAY_VOD and
     * PLAY_LIVE entries do not count as detail pages.
     */
    val isDetailPageOnTop: Boolean
        get() {
            val entry = topBackStackEntry
            return entry != null
                    && (DrawerSection.VOD_DETAIL.name.equals(entry.name, ignoreCase = true)
                    || DrawerSection.LIVE_DETAIL.name.equals(entry.name, ignoreCase = true)
                    || DrawerSection.SUBSCRIPTION_DETAIL.name.equals(entry.name, ignoreCase = true)
                    || DrawerSection.AMAZON_ACTIVATION_PAGE.name.equals(entry.name, ignoreCase = true))

        }

    protected val isPlayerShowing: Boolean
        get() = playerFragment != null

    /**
     * The logout channel itself logs out, and a child of it opens the grid for the logout channel
     * id. Catch-up channels open their own grid. Any other channel opens its parent's channel
     * home.
     */
    protected fun loadChannelById(channel: ItaasChannel?) {
        if (channel != null) {
            if (channel.id == PayTVConfiguration.getLogoutChannelId()) {
                logout()
            } else {
                if (channel.parentChannelId == PayTVConfiguration.getLogoutChannelId()) {
                    loadChannelGrid(PayTVConfiguration.getLogoutChannelId())
                } else {
                    val channelManager = ChannelManager.getInstance(this)
                    val channelId = channel.id
                    val isCatchupChannel = channelManager.catchupChannels.any { it.id == channelId }

                    if (isCatchupChannel) {
                        loadChannelGrid(channel.id)
                    } else {
                        loadChannelHome(channelManager.getChannel(channel.parentChannelId), AnalyticsEventType.UNKNOWN, -1)
                    }
                }
            }
        }
    }

    fun setAppBarScrollEnabled(enable: Boolean) {
        val layoutParams = collapsingToolbar!!.layoutParams as AppBarLayout.LayoutParams

        // Enabled, the header scrolls off and comes back on any reverse scroll. Disabled, flags 0
        // pin it. Reassigning the params applies the change.
        if (enable) {
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        } else {
            layoutParams.scrollFlags = 0
        }

        collapsingToolbar!!.layoutParams = layoutParams
    }

    fun setAppBarExpanded(enable: Boolean) {
        appBarLayout!!.setExpanded(enable)
    }

    /**
     * Analytics and NetworkChangedEvent fire only when the network name changes; the first call,
     * while currentNetwork is null, always counts. A null networkInfo still updates the name but
     * posts no event.
     */
    open fun onNetworkChanged(renewToken: Boolean, networkInfo: NetworkInfo?) {
        val networkName = DeviceUtils.getNetworkName(networkInfo)
        if (currentNetwork == null || currentNetwork != networkName) {
            currentNetwork = networkName
            logD("[sendNetworkEvents] currentNetwork: $networkInfo")
            Analytics.trackNetwork(applicationContext, currentNetwork, connectionType)
            if (networkInfo != null) {
                EventBus.getDefault().post(NetworkChangedEvent(networkInfo))
            }
        }

        // renewToken updates the stored network state when streaming is allowed, then attempts the
        // renewal.
        if (renewToken) {
            if (PayTVConfiguration.isStreamingAllowed()) {
                PayTVConfiguration.getInstance().updateNetworkState(this)
            }
            sendRenewTokenRequest()
        }
    }

    /**
     * The reveal centre is the icon's screen position plus half its size. An icon at (900, 60)
     * that is 96 pixels square gives (948, 108) with radius 48. AuraActivity finishes itself
     * before starting a new copy.
     */
    fun handleMenuItemClick(item: MenuItem) {
        val icon = (item.actionView as FrameLayout).findViewById<View>(R.id.imagen_icon)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, icon, icon.transitionName)

        val location = IntArray(2)
        icon.getLocationOnScreen(location)
        val revealX = location[0] + icon.width / 2
        val revealY = location[1] + icon.height / 2

        val auraIntent = Intent(this, AuraActivity::class.java)
        auraIntent.putExtra("EXTRA_CIRCULAR_REVEAL_X", revealX)
        auraIntent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", revealY)
        auraIntent.putExtra("EXTRA_RADIUS", icon.width / 2)

        if ((this as Activity) is AuraActivity) {
            finish()
        }

        ActivityCompat.startActivity(this, auraIntent, options.toBundle())
    }

    /**
     * A failed check lets the next resume send the renewal again.
     */
    fun onSessionCheckFailed() {
        renewingToken = false
    }

    /**
     * Stores the new flag before comparing it with the old one. A geo-blocked result shows the
     * downloads alert. Only a change refreshes the drawer, menu and downloads and runs
     * onGeoBlockChanged.
     */
    fun onSessionChecked(geoBlocked: Boolean) {
        val wasGeoBlocked = PayTVConfiguration.getInstance().geoBlocked
        PayTVConfiguration.getInstance().geoBlocked = geoBlocked

        if (geoBlocked) {
            showDownloadsNetworkAlert(getString(R.string.downloads_geoblocked_alert_title),
                    getString(R.string.downloads_geoblocked_alert_message_with_my_downloads))
        }

        if (wasGeoBlocked != geoBlocked) {
            closeDrawer()
            navigationDrawerFragment!!.refresh()
            onGeoBlockChanged()
            invalidateOptionsMenu()
            ServiceLocator.getInstance(this).getDownloadManager().refreshDownloads()
        }
    }

    /**
     * Obtains the CastManager, registers its listeners and creates the dialog factory.
     * invalidateOptionsMenu then rebuilds the menu so onCreateOptionsMenu can add the cast button.
     */
    fun syncUserData() {
        logD("[initChromeCast] Chromecast ENABLED!: " + PayTVConfiguration.isChromecastEnabled())
        castManager = CastManager.getInstance(applicationContext)
        val manager = castManager
        if (manager != null) {
            manager.registerListeners()
            castDialogFactory = CastDialogFactory()
            logD("[initChromeCast] isReadyToCast " + manager.isSessionActive())
            invalidateOptionsMenu()
        }
    }

    /**
     * Also hides the aura item when it exists.
     */
    internal fun hideCastAndAuraButtons() {
        hideCastButtonsOnResume()
        if (auraMenuItem != null) {
            auraMenuItem!!.isVisible = false
        }
    }

    internal fun setQueryTextListener() {
        searchView!!.setOnQueryTextListener(SearchQueryListener(this))
    }

    /**
     * Applies outside search mode, or with the search box open, and never in preferences. The aura
     * item additionally needs aura enabled and not search mode.
     */
    fun showCastAndAuraButtons() {
        if ((!isSearchMode || isSearchOpen) && this !is PayTVPreferenceActivity) {
            if (castMenuItem != null) {
                castMenuItem!!.isVisible = true
            }
            if (!isSearchMode && auraMenuItem != null && PayTVConfiguration.isAuraEnabled(this)) {
                auraMenuItem!!.isVisible = true
            }
        }
    }

    /**
     * Suggestions arrive asynchronously through UserLoadCallback once the user is available.
     */
    fun requestSuggestions(query: String) {
        AppListeners.getInstance(applicationContext).addUserListener(UserLoadCallback(this, query))
    }

    /**
     * Only an exact match of a stored query is suggested, so the list holds zero or one entry.
     */
    internal fun showHistorySuggestions(query: String) {
        val suggestions = ArrayList<String>()
        if (SearchHistoryStore(this).getQueries().contains(query)) {
            suggestions.add(query)
        }
        updateSearchSuggestions(suggestions, query)
    }

    fun requestSuggestionsForUser(query: String, user: User) {
        // The session reaches UserSessionCallback, which holds the query and the user.
        GvpClient.requestSession(this, UserSessionCallback(this, query, user))
    }

    fun requestSuggestedTerms(session: GvpSession, query: String, config: String?, accountId: Long) {
        // The terms go to AutocompleteCallback along with the query.
        GvpClient.execute(UserDataRequest(session, query, config, accountId), AutocompleteCallback(this, query))
    }

    /**
     * When the agreement is not accepted and the id is not -1, the acceptance dialog shows once;
     * the tag prevents a second copy. Id -1 posts false, and an accepted agreement posts true.
     * Uses the platform fragmentManager, not contentFragmentManager.
     */
    fun processUserSession(session: GvpSession) {
        if (!session.advancedTVAgreementAccepted) {
            val l7dId = session.advancedTVId
            if (l7dId != -1L) {
                if (fragmentManager.findFragmentByTag("l7dDialog") == null) {
                    applicationContext
                    L7DAcceptanceDialogFragment.newInstance(l7dId).show(fragmentManager, "l7dDialog")
                }
            } else {
                L7DDispatcher.postAcceptance(false)
            }
        } else {
            L7DDispatcher.postAcceptance(true)
        }
    }

    /**
     * State shared by every BaseActivity instance in the process.
     */
    companion object {
        private const val startCount = 2
        /**
         * Set by the SearchEvent handler to the last non-empty query.
         */
        @JvmField
        var lastSearchQuery = ""

        /**
         * Read by onResume; a value of 0 makes it renew the token and load channels.
         */
        var runningActivities = 0

        @JvmField
        var sessionInitialized = false
        /**
         * Seeded in onCreate and updated by updateNetworkInfo. Most connection checks in this
         * class read it.
         */
        @JvmField
        var networkConnected = false

        /**
         * Last network name seen by onNetworkChanged. Null until the first call.
         */
        var currentNetwork: String? = null

        var connectionType: String? = null

        @JvmField
        internal var logTag = "BaseActivity"

        @JvmStatic
        fun getActiveNavSectionName(): String {
            return NavigationDrawerFragment.getActiveSectionName()
        }

        /**
         * Updates the shared flag and connection type for every activity at once.
         */
        @JvmStatic
        fun updateNetworkInfo(networkInfo: NetworkInfo?) {
            networkConnected = NetworkUtils.isNetworkConnected(networkInfo)
            connectionType = DeviceUtils.getConnectionType()
        }

        /**
         * The OS value is "Android " plus the release, for example "Android 9".
         */
        @JvmStatic
        fun reportDrmError(context: Context, message: String?, status: DeviceSecurityStatus) {
            // Parameters sent with the DRM initialisation failure event.
            val params = WeakHashMap<String, Any?>()
            params["ERRORMESSAGE"] = message
            params["DEVICEMANUFACTURER"] = Build.MANUFACTURER
            params["DEVICEMODEL"] = Build.MODEL
            params["DEVICEOPERATINGSYSTEM"] = "Android " + Build.VERSION.RELEASE
            params["CLIENTVERSION"] = "Sample TV 7.6.0.4812.0"
            // CAUSE carries the status's value field.
            params["CAUSE"] = status.value
            Analytics.trackEvent(context, AnalyticsEventType.BROWSE_DRM_INITIALISATION_FAILED, params)
        }
    }
}
