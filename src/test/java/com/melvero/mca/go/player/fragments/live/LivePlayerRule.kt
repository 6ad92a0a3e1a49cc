package com.melvero.mca.go.player.fragments.live

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.epg.activities.TvGuideActivity
import com.melvero.mca.go.eventbus.events.PlayLiveEvent
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.player.fragments.live.presenter.PlaybackHeartbeat
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.cache.DatabaseProvider
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.channels.ChannelDataManager
import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.openSession
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Test rule for the live player: the backend replacement with the app's settings pointed at it,
 * ana signed in and on the home screen, which loads the channel map's channels, streams and
 * programmes into the EPG database; channels play as the app plays them (PlayLiveEvent). The
 * device's part: the Bluetooth permission is granted and the media player knows the streams'
 * media; the channels' licence rights are granted. Chain it inside the Backend rule; [beforeLogin]
 * is what the user did before this session (on the backend).
 */
class LivePlayerRule(val backend: Backend, private val beforeLogin: Backend.() -> Unit = {}) : org.junit.rules.ExternalResource() {
    lateinit var home: ActivityController<HomeActivity>
    lateinit var fragment: LiveFragment
    val now = System.currentTimeMillis() / 1000
    lateinit var database: ChannelDatabase
    private var guide: ActivityController<TvGuideActivity>? = null

    override fun before() {
        System.setProperty("paytv.server", backend.server.baseUrl())
        backend.beforeLogin()
        home = backend.homeWithEpg()
        database = ChannelDatabase.open(backend.context)
        shadowOf(backend.context as android.app.Application).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN)
        for (id in database.getChannelIds()) database.getChannelStreams(id).forEach { addMedia(it.url) }
        // a test's own call: licence rights for the channels' streams
        for (id in database.getChannelIds()) backend.server.grantLicence(id.toString(), 4102444800000)
    }

    fun addMedia(url: String) = ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(7_200_000, 0))

    /** Plays the channel as the app does; waits until it plays (unless told not to). */
    fun play(channelId: Long, waitPlaying: Boolean = true): LiveFragment {
        EventBus.getDefault().post(PlayLiveEvent(channelId, "track", "ux", AnalyticsEventType.UNKNOWN, 0))
        home.get().supportFragmentManager.executePendingTransactions()
        fragment = home.get().supportFragmentManager.findFragmentByTag(DrawerSection.PLAY_LIVE.name) as LiveFragment
        if (waitPlaying) backend.await { fragment.presenter.isPlaying.takeIf { it } }
        return fragment
    }

    /** The TV guide, opened from home's drawer item as a user does. */
    fun openTvGuide(): TvGuideActivity {
        val activity = home.get()
        activity.onNavigationDrawerItemSelected(activity.navigationDrawerFragment!!.getDrawerItems()!!.first { it.section == DrawerSection.TV_GUIDE }, 2)
        home.pause()
        guide = Robolectric.buildActivity(TvGuideActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        return guide!!.get()
    }

    override fun after() {
        PlaybackHeartbeat.getExistingInstance()?.stop()
        guide?.let { runCatching { it.pause().stop().destroy() } }
        if (::home.isInitialized) runCatching { home.pause().stop().destroy() }
        if (::database.isInitialized) database.release()
        System.clearProperty("paytv.server")
    }
}

/** The text views under [v]. */
fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

/**
 * The home screen after [login]'s login, once its start-up load has put the channel map's channels,
 * streams and programmes into the EPG database. The process's singletons keep the context of the
 * test that made them, the rights cache a request of that test's server (each login clears it,
 * SessionCleaner) and the frame the count of running screens (its timers count them down later):
 * they start afresh, as in a new process.
 */
fun Backend.homeWithEpg(login: String = "ana"): ActivityController<HomeActivity> {
    for (singleton in listOf(ChannelDataManager::class.java, DatabaseProvider::class.java)) {
        singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
    UserRightsCache.clearCache()
    Thread.sleep(2_100)  // the frame's count timers of the screens before (2 s) have run
    BaseActivity.runningActivities = 0
    signIn(login)
    openSession()
    val home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle())).setup()
    val database = ChannelDatabase.open(context)
    await { database.getChannelIds().takeIf { it.isNotEmpty() } }
    database.release()
    return home
}
