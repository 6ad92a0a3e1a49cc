/*
 * Checks the VOD detail page (VodDetailFragment) for movies and series: its buttons, episodes and
 * seasons, related row, downloads, parental and purchase PINs, rentals with their periods,
 * licences, and playback in the frame's VOD player. A page opens in one of two ways: inside
 * HomeActivity after a posted ProductEvent (open), or alone in a FragmentActivity (openAlone).
 * Only the first way sets home, which playerFragment needs, so tests on a lone page check what the
 * page posts as DownloadRequestEvent, collected by onPlay into requested. setUp points the
 * "paytv.server" property at the test server, signs in "ana" and rebuilds the download manager.
 * tearDown removes the property, the bus registration and every stored download. Anything
 * asynchronous is read through backend.await, and dialogs through backend.answer, chained from the
 * last dialog the test holds.
 */
package com.melvero.mca.go.live.detail

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.data.downloads.DownloadManagerInjector
import com.melvero.mca.go.downloads.cover.DownloadCoverDialogFragment
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import com.melvero.mca.go.common.widgets.layouts.DoubleButtonLayout
import com.melvero.mca.go.eventbus.events.DownloadRequestEvent
import com.melvero.mca.go.eventbus.events.ProductEvent
import com.melvero.mca.go.player.security.DeviceSecurityStatus
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.type.ProductType
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.melvero.mca.go.player.fragments.vod.VodPlayerFragment
import com.melvero.mca.go.player.ui.VoDPlayerView
import android.os.Looper
import java.time.Duration
import com.melvero.mca.player.core.PlayerController
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class VodDetailFragmentTest {
    @get:Rule
    val backend = Backend()
    /**
     * Set only by open; playerFragment dereferences it with !!, so it throws for pages built by
     * openAlone.
     */
    private var home: ActivityController<HomeActivity>? = null

    @Before
    fun setUp() {
        // Set before any page is built and cleared in tearDown, so the address does not leak into
        // later tests.
        System.setProperty("paytv.server", backend.server.baseUrl())
        backend.signIn("ana")
        DownloadManagerInjector.downloadManager = null
        (RuntimeEnvironment.getApplication() as PayTVApplication).initDownloadManager()
    }

    @After
    fun tearDown() {
        // Runs for every test, including those that never registered this instance on the bus.
        EventBus.getDefault().unregister(this)
        home?.let { runCatching { it.pause().stop().destroy() } }
        System.clearProperty("paytv.server")
        // downloads are kept in a store every later test of this JVM opens
        DownloadManagerInjector.getLocalSource(backend.context).removeAll()
    }

    private fun label(button: View): String = when (button) {
        is DoubleButtonLayout -> button.findViewById<TextView>(R.id.button_double_main).text.toString()
        else -> ((button as ButtonLayout).getChildAt(0) as TextView).text.toString()
    }

    /**
     * Only rows currently laid out as children are counted, so callers wait for the size they
     * expect rather than reading it once.
     */
    private fun labels(list: RecyclerView) = (0 until list.childCount).map { label(list.getChildAt(it)) }

    /** Opens the detail page of a title as the frame does on a product event. */
    private fun open(id: Long, type: ProductType): VodDetailFragment {
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle())).setup()
        EventBus.getDefault().post(ProductEvent(id, type, "track", "ux", null))
        // The cast fails if the frame has not added a page under the VOD_DETAIL tag by the time
        // post returns.
        return home!!.get().supportFragmentManager.findFragmentByTag(DrawerSection.VOD_DETAIL.name) as VodDetailFragment
    }

    @Test
    fun movieOpensFromTheFrameWithItsTitleAndButtons() {
        val page = open(2001, ProductType.MOVIE)
        val buttons = page.view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)

        // Waits for all four rows; reading earlier could give a partial list.
        val shown = backend.await { labels(buttons).takeIf { it.size == 4 } }
        assertEquals(listOf("Reproducir", "Añadir a Mi lista", "Ver tráiler", "Compartir"), shown)
        val cover = page.view!!.findViewById<ViewGroup>(R.id.widget_cover_vod_detail)
        // The cover widget keeps the title text in its second child.
        assertEquals("El viaje", (cover.getChildAt(1) as TextView).text.toString())
    }

    /**
     * Gives the text_episode_title of each laid-out episode row, in list order.
     */
    private fun episodes(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.text_episode_title).text.toString()
    }

    @Test
    fun seriesShowsItsSeasonsAndEpisodesAndAnotherSeasonLoadsItsOwn() {
        val page = open(3001, ProductType.SERIE)
        val view = page.view!!
        val list = view.findViewById<RecyclerView>(R.id.episodes_recyclerView)
        val seasons = view.findViewById<Spinner>(R.id.seasons_spinner_vod_detail)

        // The series opens on its first season, with two episodes, and the spinner offers two
        // seasons.
        assertEquals(listOf("T1 E1 Los Andes 1x01", "T1 E2 Los Andes 1x02"), backend.await { episodes(list).takeIf { it.size == 2 } })
        assertEquals(2, seasons.adapter.count)
        val buttons = view.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        // For a series, the play button names the first episode, and "Seguir" takes the place that
        // "Añadir a Mi lista" has for a movie.
        assertEquals(listOf("Reproducir T1 E1", "Seguir", "Ver tráiler", "Compartir"), backend.await { labels(buttons).takeIf { it.size == 4 } })

        // Index 1 is the second season; the page loads that season's own episodes, so the list
        // drops to one row.
        seasons.setSelection(1)
        assertEquals(listOf("T2 E1 Los Andes 2x01"), backend.await { episodes(list).takeIf { it.size == 1 } })
    }

    /** The page alone in an activity, as the frame adds it. */
    private fun openAlone(id: Long): VodDetailFragment {
        val activity = backend.start(FragmentActivity::class.java)
        val page = VodDetailFragment.newInstance(id, "track", "ux")
        // commitNow adds the page at once, so page.view can be read as soon as this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    /**
     * JUnit builds a new test instance for each test method, so this list always starts empty.
     */
    private val requested = mutableListOf<DownloadRequestEvent>()

    @Subscribe
    fun onPlay(event: DownloadRequestEvent) {
        requested += event
    }

    @Test
    fun playAsksTheParentalPinAndPlaysOnceItIsRight() {
        // With the device marked SAFE, play passes the security check and reaches the parental
        // PIN.
        DeviceSecurityChecker.setDeviceSecurityStatus(backend.context, DeviceSecurityStatus.SAFE)
        EventBus.getDefault().register(this)
        val page = openAlone(2001)
        val buttons = page.view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        backend.await { labels(buttons).takeIf { it.size == 4 } }

        // The click goes to button_double_main inside the first row, not to the row itself, which
        // is a DoubleButtonLayout.
        buttons.getChildAt(0).findViewById<View>(R.id.button_double_main).performClick()
        backend.await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        // Nothing is requested while the PIN dialog is still open.
        assertTrue(requested.isEmpty())
        // Enters "1234" as the parental PIN. Once it is accepted, the page posts the play request.
        backend.answer(null, "1234")

        val play = backend.await { requested.firstOrNull() }
        assertEquals(2001L, play.item!!.itemId)
        assertEquals(MediaType.MOVIE, play.mediaType)
    }

    @Test
    fun trailerButtonPlaysTheServedTrailer() {
        EventBus.getDefault().register(this)
        val buttons = openAlone(2001).view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        backend.await { labels(buttons).takeIf { it.size == 4 } }

        // Index 2 is "Ver tráiler" in the order checked in
        // movieOpensFromTheFrameWithItsTitleAndButtons.
        buttons.getChildAt(2).performClick()
        val play = backend.await { requested.firstOrNull() }
        assertEquals(MediaType.TRAILER, play.mediaType)
        // The media of type TRAILER in the item must be the trailer that the test server serves
        // for MOV2001.
        assertTrue(play.item!!.getMediasByType(MediaType.TRAILER)[0].url.endsWith("/media/MOV2001-trailer.mp4"))
    }

    @Test
    fun relatedRowShowsTheOtherTitlesOfTheMoviesGenre() {
        val related = openAlone(2001).view!!.findViewById<ViewGroup>(R.id.related_contents)
        val row = (related.getChildAt(0) as RecyclerView).adapter!!
        // Waits until the row's adapter holds at least one title, then checks that it holds
        // exactly one.
        assertEquals(1, backend.await { row.itemCount.takeIf { it > 0 } })
        assertEquals(View.VISIBLE, related.visibility)
    }

    @Test
    fun downloadButtonDownloadsTheMovieAndThenOpensItsDownloadSheet() {
        // Storage permission is granted first, so the tap can start a download instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = openAlone(2001)
        val buttons = page.view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        val play = backend.await { buttons.getChildAt(0) as? DoubleButtonLayout }

        // The first tap on progress_container starts the download, which then appears in the
        // download manager under item id 2001.
        play.findViewById<View>(R.id.progress_container).performClick()
        val item = backend.await { DownloadManagerInjector.downloadManager!!.getItems().firstOrNull { it.itemId == 2001L } }
        // The track and ux values passed to newInstance are stored with the download.
        assertEquals("track", item.downloadItemInfo!!.trackId)
        assertEquals("ux", item.downloadItemInfo!!.uxReference)

        // A second tap on the same control, once the row is laid out again, opens the download
        // sheet instead.
        backend.await { (buttons.getChildAt(0) as? DoubleButtonLayout) }.findViewById<View>(R.id.progress_container).performClick()
        // Runs the fragment transactions the tap queued, so the sheet can be found by its tag, the
        // item id "2001".
        page.fragmentManager!!.executePendingTransactions()
        assertTrue(page.fragmentManager!!.findFragmentByTag("2001") is DownloadCoverDialogFragment)
    }

    @Test
    fun playOnARootedDeviceShowsTheSecurityErrorInsteadOfPlaying() {
        // ROOTED makes play show the rooted-device error dialog, and no play request is posted.
        DeviceSecurityChecker.setDeviceSecurityStatus(backend.context, DeviceSecurityStatus.ROOTED)
        EventBus.getDefault().register(this)
        val buttons = openAlone(2001).view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)

        backend.await { buttons.getChildAt(0) as? DoubleButtonLayout }.findViewById<View>(R.id.button_double_main).performClick()
        val error = backend.await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        assertEquals(backend.context.getString(R.string.player_incompatible_drm_rooted), shadowOf(error).message.toString())
        assertTrue(requested.isEmpty())
    }

    @Test
    fun rentingAsksThePurchasePinAndIsBoughtOnlyOncePaidThenPlays() {
        DeviceSecurityChecker.setDeviceSecurityStatus(backend.context, DeviceSecurityStatus.SAFE)
        EventBus.getDefault().register(this)
        val page = openAlone(2002)
        val buttons = page.view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        // Title 2002 is a rental, so its first button shows the price and the period instead of
        // play.
        assertEquals("Alquilar 2.99 USD / 2 días", backend.await { labels(buttons).takeIf { it.size == 4 } }[0])

        buttons.getChildAt(0).performClick()
        // "2222" goes into the purchase PIN dialog, whose message asks to confirm the title and
        // its price.
        val pin = backend.answer(null, "2222")
        assertTrue(shadowOf(pin).message.toString().startsWith("¿Quieres alquilar Risa total por 2.99 USD"))
        // No PIN is given, so answer takes the dialog that follows, the refusal.
        val refused = backend.answer(pin)
        assertEquals("PIN incorrecto", shadowOf(refused).message.toString())
        buttons.getChildAt(0).performClick()
        // The inner call enters "0000", which is accepted, and the outer call takes the next
        // dialog: unpaid, because PRD601 is not paid yet.
        val unpaid = backend.answer(backend.answer(refused, "0000"))
        assertEquals("Pago no realizado", shadowOf(unpaid).message.toString())

        // After this, the same PIN completes the purchase.
        backend.server.markPaid("ana", "PRD601")
        buttons.getChildAt(0).performClick()
        val bought = backend.answer(backend.answer(unpaid, "0000"))
        assertEquals("Tu compra se ha realizado.", shadowOf(bought).message.toString())

        // the page reloads the rights at once: the rented title plays, its right ending with the 48 hours rented
        backend.await { buttons.takeIf { labels(it).firstOrNull() == "Reproducir" } }.getChildAt(0).performClick()
        val ends = page.view!!.findViewById<View>(R.id.label_expiration_date_vod_detail).findViewById<TextView>(R.id.text_label).text.toString()
        // Either count is accepted, because the time that passes after payment can bring the shown
        // hours below 48.
        assertTrue(ends, ends == "Caduca en 47 horas" || ends == "Caduca en 48 horas")
        // Play now asks for the parental PIN; it is chained from the purchase result dialog.
        backend.answer(bought, "1234")
        assertEquals(2002L, backend.await { requested.firstOrNull() }.item!!.itemId)
    }

    @Test
    fun aRentalPaidLongerAgoThanItsPeriodNoLongerPlays() {
        // ana rented Risa total for its 2 days three days ago
        backend.server.markPaid("ana", "PRD601", System.currentTimeMillis() - 3 * 24 * 3600_000L)
        val page = openAlone(2002)
        val label = page.view!!.findViewById<View>(R.id.rented_vod_detail).findViewById<TextView>(R.id.text_label)
        // The rented label shows that playback is not available, and the buttons offer no
        // "Reproducir".
        backend.await { label.takeIf { it.text.toString() == "Reproducción no disponible" } }
        assertFalse(labels(page.view!!.findViewById(R.id.buttons_vod_detail)).contains("Reproducir"))
    }

    /** The action of the second season's episode row, once the list shows that season. */
    private fun secondSeasonAction(list: RecyclerView) = list.getChildAt(0)?.takeIf { episodes(list) == listOf("T2 E1 Los Andes 2x01") }
            ?.findViewById<TextView>(R.id.button_episode_action)?.takeIf { it.text.isNotEmpty() }

    /** The title's served media plays in the player; gives the frame's VOD player once it plays. */
    private fun awaitPlaying(pid: String): PlayerController {
        // The media is registered before waiting, so the player can prepare it.
        serve(pid)
        return backend.await { controller()?.takeIf { it.isPlaying } }
    }

    /**
     * ShadowMediaPlayer needs media info for a data source before it can prepare it. Here the
     * duration is 600_000 ms and the preparation delay is 0.
     */
    private fun serve(pid: String) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.server.baseUrl() + "/media/$pid.mp4"), ShadowMediaPlayer.MediaInfo(600_000, 0))

    /** The player of the frame's VOD player fragment, once the frame shows it. */
    private fun controller(): PlayerController? {
        val player = playerFragment() ?: return null
        // Reads the fragment's private player field by reflection, so the field must keep the name
        // "player".
        return VodPlayerFragment::class.java.getDeclaredField("player").apply { isAccessible = true }.get(player) as PlayerController?
    }

    /**
     * Null while the frame shows no VOD player fragment under the PLAY_VOD tag.
     */
    private fun playerFragment() = home!!.get().supportFragmentManager.findFragmentByTag(DrawerSection.PLAY_VOD.name) as VodPlayerFragment?

    @Test
    fun aTitlePlaysFromItsDetailPageOnlyWithinItsGrantedLicence() {
        DeviceSecurityChecker.setDeviceSecurityStatus(backend.context, DeviceSecurityStatus.SAFE)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADMIN)
        // The licence ended 1000 ms ago, so the first try to play must be refused.
        backend.server.grantLicence("2001", System.currentTimeMillis() - 1000)
        // The media is registered before the page opens, so the retry later can play at once.
        serve("MOV2001")
        val buttons = open(2001, ProductType.MOVIE).view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        backend.await { buttons.getChildAt(0) as? DoubleButtonLayout }.findViewById<View>(R.id.button_double_main).performClick()
        backend.answer(backend.answer(null, "1234"), "1234")   // the page's parental PIN, then the player's
        // the licence that has ended is refused: the player shows the DRM message
        val playerView = VodPlayerFragment::class.java.getDeclaredField("playerView").apply { isAccessible = true }
        // The playerView field is also private and is read the same way; the helper waits until
        // that view shows its error.
        val view = backend.await { playerFragment()?.let { playerView.get(it) as VoDPlayerView? }?.takeIf { it.isErrorShown } }
        val drmMessage = backend.context.getString(R.string.player_incompatible_drm_ui)
        assertEquals(drmMessage, view.errorText)
        // Only one licence request has been made before the retry.
        assertEquals(1, backend.server.calls("licence"))

        // granted for a minute: a tap on the message retries and the title plays, until the minute is over
        backend.server.grantLicence("2001", System.currentTimeMillis() + 60_000)
        // An ACTION_UP at (1, 1) on the error view works as the tap that retries playback.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val player = awaitPlaying("MOV2001")
        assertFalse(view.isErrorShown)
        // Moves the main looper 61 seconds ahead, past the 60_000 ms licence, so playback must
        // stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertFalse(player.isPlaying)
        // Once the licence has ended, the same DRM message shows again.
        assertEquals(drmMessage, backend.await { view.takeIf { it.isErrorShown } }.errorText)
    }

    @Test
    fun aSubscribedTitlePlaysItsMedia() {
        DeviceSecurityChecker.setDeviceSecurityStatus(backend.context, DeviceSecurityStatus.SAFE)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADMIN)
        // With subscription SUB503 paid, title 2003 offers a plain ButtonLayout "Reproducir"
        // instead of a price.
        backend.server.markPaid("ana", "SUB503")
        backend.server.grantLicence("2003", 4102444800000)
        val buttons = open(2003, ProductType.MOVIE).view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        backend.await { (buttons.getChildAt(0) as? ButtonLayout)?.takeIf { label(it) == "Reproducir" } }.performClick()
        // the page asks the parental PIN of the title that requires it, then the player that of its age rating
        backend.answer(backend.answer(null, "1234"), "1234")
        awaitPlaying("MOV2003")
    }

    @Test
    fun rentingAnEpisodeFromItsRowBuysItWithThePurchasePinThenPlays() {
        DeviceSecurityChecker.setDeviceSecurityStatus(backend.context, DeviceSecurityStatus.SAFE)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADMIN)
        val view = open(3001, ProductType.SERIE).view!!
        val list = view.findViewById<RecyclerView>(R.id.episodes_recyclerView)
        val seasons = view.findViewById<Spinner>(R.id.seasons_spinner_vod_detail)
        backend.await { episodes(list).takeIf { it.size == 2 } }
        seasons.setSelection(1)
        val rent = backend.await { secondSeasonAction(list) }
        // The second season's episode is not owned, so its row offers "Alquilar".
        assertEquals("Alquilar", rent.text.toString())

        rent.performClick()
        val pin = backend.answer(null, "2222")
        // The purchase dialog names the episode and its price.
        assertTrue(shadowOf(pin).message.toString().startsWith("¿Quieres alquilar Los Andes 2x01 por 2.99 USD"))
        val refused = backend.answer(pin)
        assertEquals("PIN incorrecto", shadowOf(refused).message.toString())
        backend.server.markPaid("ana", "PRD602")
        // The licence for 3203 is granted before buying, so the episode can play after the
        // purchase; it is served as EPI3203.
        backend.server.grantLicence("3203", 4102444800000)
        rent.performClick()
        assertEquals("Tu compra se ha realizado.", shadowOf(backend.answer(backend.answer(refused, "0000"))).message.toString())
        // the page loads again (from the first season) with the new right: the episode plays
        backend.await {
            // After the purchase the list returns to the first season, so the second season is
            // selected again whenever the first season's two episodes show.
            if (episodes(list).size == 2) seasons.setSelection(1)
            secondSeasonAction(list)?.takeIf { it.text == "Reproducir" }
        }.performClick()
        awaitPlaying("EPI3203")
    }

    @Test
    fun rentingAtTheSecondOfSeveralPricesTakesOnlyTheRightPinAndPlaysOncePaid() {
        DeviceSecurityChecker.setDeviceSecurityStatus(backend.context, DeviceSecurityStatus.SAFE)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADMIN)
        val buttons = open(2006, ProductType.MOVIE).view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        // A title with several prices shows a Spinner as its first row instead of a button; it has
        // three entries here.
        val prices = backend.await { buttons.getChildAt(0) as? Spinner }
        assertEquals(3, prices.adapter.count)

        // Selecting index 2 opens the purchase PIN dialog straight away, for 4.99 USD.
        prices.setSelection(2)
        val pin = backend.await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } } as AlertDialog
        assertTrue(shadowOf(pin).message.toString().startsWith("¿Quieres alquilar Cóndor dorado por 4.99 USD"))
        (shadowOf(pin).view as EditText).setText("2222")
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val refused = backend.answer(pin)
        assertEquals("PIN incorrecto", shadowOf(refused).message.toString())

        backend.server.markPaid("ana", "PRD603")
        backend.server.grantLicence("2006", 4102444800000)
        // A Spinner reports a selection only when the position changes, so index 0 is chosen first
        // to make index 2 open the dialog again.
        prices.setSelection(0)
        prices.setSelection(2)
        val bought = backend.answer(backend.answer(refused, "0000"))
        assertEquals("Tu compra se ha realizado.", shadowOf(bought).message.toString())
        backend.await { (buttons.getChildAt(0) as? ButtonLayout)?.takeIf { label(it) == "Reproducir" } }.performClick()
        // Play asks for the parental PIN, chained from the purchase result dialog.
        backend.answer(bought, "1234")
        awaitPlaying("MOV2006")
    }
}
