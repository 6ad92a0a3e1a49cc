/*
 * Drives the app end to end under Robolectric against the Backend rule's server. logIn follows
 * each started activity from the launcher to home. detail posts a ProductEvent to open a title's
 * page, and downloadPart finds the download part of its play button. The device side is played by
 * hand: runNetworkJobOnWifi runs the single scheduled NetworkSchedulerService job and adds a
 * connected Wi-Fi, and network() raises or drops it through the registered callbacks. Waits go
 * through backend.await, given blocks that yield null until their condition holds. tearDown clears
 * what the process keeps between tests.
 */
package com.melvero.mca.go.downloads

import android.Manifest
import android.app.Activity
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.widgets.layouts.DoubleButtonLayout
import com.melvero.mca.go.data.downloads.DownloadManagerImpl
import com.melvero.mca.go.data.downloads.DownloadManagerInjector
import com.melvero.mca.go.downloads.cover.D2PFragment
import com.melvero.mca.go.downloads.cover.DownloadCoverDialogFragment
import com.melvero.mca.go.eventbus.events.ProductEvent
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.live.detail.VodDetailFragment
import com.melvero.mca.go.login.activities.SplashActivity
import com.melvero.mca.go.mycontents.activities.MyTVActivity
import com.melvero.mca.go.mycontents.adapters.MyTvPagerAdapter
import com.melvero.mca.go.player.fragments.vod.VodPlayerFragment
import com.melvero.mca.go.utils.network.NetworkSchedulerService
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.forgetDownloadDatabase
import com.melvero.mca.player.core.PlayerController
import com.melvero.mca.gvpclient.model.type.ProductType
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

/**
 * Downloads as a user reaches them: splash, login as ana, El viaje's detail page, the play button's
 * download part; the network job runs as the device runs it and the device reports its Wi-Fi.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsFromTheStartTest {
    @get:Rule
    val backend = Backend()
    private val app get() = RuntimeEnvironment.getApplication() as PayTVApplication
    private val opened = mutableListOf<ActivityController<*>>()
    private val connectivity get() = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    /**
     * One network object is shared by runNetworkJobOnWifi and network(), so the callbacks gain and
     * lose the same network.
     */
    private val wifi = ShadowNetwork.newInstance(7)
    /**
     * Downloads sit under the external files directory, or the internal one when there is none.
     * folder(id) is the per-title folder where the app writes the video and for which the server
     * grants licences.
     */
    private val root get() = app.getExternalFilesDir(null) ?: app.filesDir
    private fun folder(id: Long) = File(root, "downloads/$id")

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_ADMIN)
        // the network state is kept for the process, which the runner shares among tests
        NetworkSchedulerService.getStateLiveData().value = null
    }

    @After
    fun tearDown() {
        // Activities close newest first. runCatching keeps one controller that fails, or was
        // already destroyed, from stopping the rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // the app keeps its message dialog for the process: one left showing would hold back the next test's
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // Stored rows, the manager's static handler and DRM flag, the database and the download
        // and licence folders are cleared, so the next test starts without them.
        DownloadManagerInjector.getLocalSource(app).removeAll()
        DownloadManagerImpl.handler = null
        DownloadManagerImpl.isDrmReady = false
        forgetDownloadDatabase(close = true)
        File(root, "downloads").deleteRecursively()
        File(root, "licences").deleteRecursively()
    }

    /** Android's part: starts the activity of the intent. */
    private fun start(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
                    .also { opened += it }.setup().get()

    /**
     * Waits until the activity has started another one and returns that intent, so the tests
     * follow the app's own navigation.
     */
    private fun next(activity: Activity): Intent = backend.await { shadowOf(activity).nextStartedActivity }

    /** Splash, then login as ana, up to the home screen. */
    private fun logIn(): HomeActivity {
        var activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // A screen with the username field gets the credentials and a tap on login. Screens
        // without it, such as the splash, just lead to their next activity, until home is reached.
        while (activity !is HomeActivity) {
            activity.findViewById<EditText>(R.id.login_username)?.let {
                it.setText("ana")
                activity.findViewById<EditText>(R.id.login_password).setText("ana123")
                activity.findViewById<View>(R.id.login_button).performClick()
            }
            activity = start(next(activity))
        }
        return activity
    }

    /** The device's part: the job the app scheduled runs, and the Wi-Fi comes up. */
    private fun runNetworkJobOnWifi() {
        // single() requires exactly one pending job, and that job must target
        // NetworkSchedulerService.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(NetworkSchedulerService::class.java.name, job.service.className)
        // JobParameters is built by reflection from its longest constructor. Each argument is
        // filled by type: the job's id for ints, 0 for longs, false for booleans and null for the
        // rest.
        val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!.apply { isAccessible = true }
        val params = constructor.newInstance(*constructor.parameterTypes.map {
            when (it) { Int::class.javaPrimitiveType -> job.id; Long::class.javaPrimitiveType -> 0L; Boolean::class.javaPrimitiveType -> false; else -> null }
        }.toTypedArray()) as JobParameters
        // A fresh service is created and its onStartJob is called directly. Only after that is the
        // Wi-Fi added as connected and announced to the callbacks.
        Robolectric.buildService(NetworkSchedulerService::class.java).create().get().onStartJob(params)
        connectivity.addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        network(true)
    }

    /**
     * Every registered network callback hears the same network as available or lost.
     */
    private fun network(up: Boolean) = connectivity.networkCallbacks.forEach { if (up) it.onAvailable(wifi) else it.onLost(wifi) }

    private fun detail(home: HomeActivity, id: Long): VodDetailFragment {
        // Posting a movie's ProductEvent makes home open the VOD detail section. The fragment is
        // then found by the section's name, which serves as its tag.
        EventBus.getDefault().post(ProductEvent(id, ProductType.MOVIE, "track", "ux", null))
        return home.supportFragmentManager.findFragmentByTag(DrawerSection.VOD_DETAIL.name) as VodDetailFragment
    }

    /** The play button's download part of the page. */
    private fun downloadPart(page: VodDetailFragment): View = backend.await {
        (page.view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail).getChildAt(0) as? DoubleButtonLayout)
    }.findViewById(R.id.progress_container)

    private fun item(id: Long): VodPlayableItem? = DownloadManagerInjector.downloadManager?.getItems()?.firstOrNull { it.itemId == id }

    private fun state(id: Long) = item(id)?.downloadItemInfo?.state

    /** The download sheet the page opened for the title: its actions. */
    private fun sheet(activity: FragmentActivity, id: Long): Pair<DownloadCoverDialogFragment, List<TextView>> {
        // The sheet is tagged with the title's id. Its action list is measured and laid out 800
        // wide, so RecyclerView creates the rows that are read as actions.
        val sheet = backend.await { activity.supportFragmentManager.findFragmentByTag(id.toString()) as? DownloadCoverDialogFragment }
        val list = backend.await { sheet.view?.findViewById<RecyclerView>(R.id.download_action_list) }
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 800, 2000)
        return sheet to (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun labels(actions: List<TextView>) = actions.map { it.text.toString() }

    /** El viaje downloaded through its detail page, with the licence granted by the test. */
    private fun downloadElViaje(home: HomeActivity): VodDetailFragment {
        // The test server grants a licence for the folder's path with that end time, which the
        // download later reports as its licence date.
        backend.server.grantLicence(folder(2001).path, 4102444800000)
        val page = detail(home, 2001)
        downloadPart(page).performClick()
        // A click on a title not yet stored queues it. It is downloaded only after the network job
        // runs and Wi-Fi appears.
        assertEquals("QUEUED", backend.await { state(2001) })
        runNetworkJobOnWifi()
        backend.await { state(2001).takeIf { it == "DOWNLOADED" } }
        return page
    }

    @Test
    fun downloadsElViajeWithItsLicenceAndTheSheetPlaysGoesBackAndDeletes() {
        val home = logIn()
        val page = downloadElViaje(home)
        val info = item(2001)!!.downloadItemInfo!!
        // Once downloaded, progress is 100, the licence date equals the granted end and the video
        // file has content.
        assertEquals(100, info.progress)
        assertEquals(4102444800000, info.licenceDate!!.time)
        assertTrue(File(folder(2001), "video.mp4").length() > 0)

        // On a downloaded title the download part opens the sheet instead of downloading again.
        downloadPart(page).performClick()
        var (sheet, actions) = sheet(home, 2001)
        assertEquals(listOf("Reproducir", "Eliminar", "Ir a Mis descargas"), labels(actions))
        sheet.view!!.findViewById<View>(R.id.download_back).performClick()
        // The back control closes the sheet; the wait ends once the fragment is no longer added.
        backend.await { sheet.takeIf { !it.isAdded } }

        downloadPart(page).performClick()
        actions = sheet(home, 2001).second
        // The first action, play, opens the VOD player section.
        actions[0].performClick()
        backend.await { home.supportFragmentManager.findFragmentByTag(DrawerSection.PLAY_VOD.name) as? VodPlayerFragment }

        downloadPart(page).performClick()
        // The second action, delete, removes the item from the manager, its row from the store and
        // its folder from disk.
        sheet(home, 2001).second[1].performClick()
        backend.await { (item(2001) == null).takeIf { it } }
        assertTrue(DownloadManagerInjector.getLocalSource(app).fetchItems().isEmpty())
        assertFalse(folder(2001).exists())
    }

    @Test
    fun theUserPausesCancelsAndResumesTheQueue() {
        backend.server.grantLicence(folder(2001).path, 4102444800000)
        val home = logIn()
        val page = detail(home, 2001)
        downloadPart(page).performClick()
        assertEquals("QUEUED", backend.await { state(2001) })
        // A second click on a queued item opens the sheet. Pausing from it is checked without
        // waiting, so the state changes within the click.
        downloadPart(page).performClick()
        sheet(home, 2001).second.single { it.text == "Pausar" }.performClick()
        assertEquals("PAUSED_BY_USER", state(2001))

        downloadPart(page).performClick()
        // Deleting the paused item removes it before any network job has run.
        sheet(home, 2001).second.single { it.text == "Eliminar" }.performClick()
        backend.await { (item(2001) == null).takeIf { it } }
        assertTrue(DownloadManagerInjector.getLocalSource(app).fetchItems().isEmpty())

        // After the deletion, a new click stores the title again, this time paused by the user
        // rather than queued. It stays paused after the network job connects and completes only
        // after Reanudar.
        downloadPart(page).performClick()
        assertEquals("PAUSED_BY_USER", backend.await { state(2001) })
        runNetworkJobOnWifi()
        // The manager's own isNetworkConnected flag is awaited, so the paused state is checked
        // after the connection has been seen.
        backend.await { (DownloadManagerInjector.downloadManager as DownloadManagerImpl).isNetworkConnected.takeIf { it } }
        assertEquals("PAUSED_BY_USER", state(2001))
        downloadPart(page).performClick()
        sheet(home, 2001).second.single { it.text == "Reanudar" }.performClick()
        backend.await { state(2001).takeIf { it == "DOWNLOADED" } }
    }

    @Test
    fun losingTheNetworkPausesTheQueueAndItsReturnResumesIt() {
        backend.server.grantLicence(folder(2001).path, 4102444800000)
        val home = logIn()
        runNetworkJobOnWifi()
        // The network is connected once through the job and then lost before the download is
        // requested. The item then leaves QUEUED for PAUSED_BY_NET, and the returning Wi-Fi lets
        // it complete.
        network(false)
        downloadPart(detail(home, 2001)).performClick()
        // The block passes over QUEUED, so the wait returns the state that follows it.
        assertEquals("PAUSED_BY_NET", backend.await { state(2001)?.takeIf { it != "QUEUED" } })
        network(true)
        backend.await { state(2001).takeIf { it == "DOWNLOADED" } }
    }

    @Test
    fun withoutNetworkAtTheStartTheDownloadsTabListsElViajeAndPlaysIt() {
        downloadElViaje(logIn())
        // The first session is closed and cleared here, so tearDown does not close it again. The
        // device is then set offline and the server stopped.
        opened.reversed().forEach { it.pause().stop().destroy() }
        opened.clear()
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
        backend.server.stop()

        // The latest dialog is noted before the splash starts, so the wait accepts only a new
        // alert raised by the offline start.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val alert = backend.await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== before } }
        // Accepting the alert makes the splash start My TV.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val mytv = start(next(splash)) as MyTVActivity
        val tab = backend.await { mytv.supportFragmentManager.fragments.firstOrNull { it is D2PFragment } }
        // The downloads tab must show exactly one row, the downloaded title.
        val list = backend.await { tab.view?.findViewById<RecyclerView>(R.id.recyclerview_mytv)?.takeIf { it.childCount == 1 } }
        assertEquals("El viaje", list.getChildAt(0).findViewById<TextView>(R.id.text_title_mytv_download).text.toString())

        // ShadowMediaPlayer needs media info for the file's data source before it can prepare it.
        // It gets a 600000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(folder(2001), "video.mp4").path), ShadowMediaPlayer.MediaInfo(600_000, 0))
        list.getChildAt(0).performClick()
        sheet(mytv, 2001).second[0].performClick()
        // The player is a private field of VodPlayerFragment. It is read by reflection so the test
        // can wait until it plays.
        val player = VodPlayerFragment::class.java.getDeclaredField("player").apply { isAccessible = true }
        backend.await { mytv.supportFragmentManager.findFragmentByTag(DrawerSection.PLAY_VOD.name)?.let { player.get(it) as PlayerController? }?.takeIf { it.isPlaying } }
        // neither the downloads page nor the download playing on it alerts of the lost network again
        assertSame(alert, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun withoutAGrantedLicenceTheDownloadFailsAndTheSheetOffersRetryDeleteAndMyDownloads() {
        val home = logIn()
        val page = detail(home, 2001)
        downloadPart(page).performClick()
        runNetworkJobOnWifi()
        // Without a granted licence the download ends FAILED with the message "Licence Error" and
        // no licence date.
        backend.await { state(2001).takeIf { it == "FAILED" } }
        assertEquals("Licence Error", item(2001)!!.downloadItemInfo!!.errorMessage)
        assertNull(item(2001)!!.downloadItemInfo!!.licenceDate)

        downloadPart(page).performClick()
        val actions = sheet(home, 2001).second
        // A failed item offers retry where a downloaded one offers play.
        assertEquals(listOf("Reintentar", "Eliminar", "Ir a Mis descargas"), labels(actions))
        // "Ir a Mis descargas" opens My TV on its downloads page, as the drawer's row does
        actions[2].performClick()
        val pager = (start(next(home)) as MyTVActivity).findViewById<ViewPager>(R.id.view_pager)
        // The pager's current page must be the D2P section's page.
        assertEquals(DrawerSection.D2P, (pager.adapter as MyTvPagerAdapter).items[pager.currentItem].section)
    }
}
