/*
 * Shows LiveDetailFragment for a programme in a bare FragmentActivity, while a HomeActivity built
 * by homeWithEpg has loaded the EPG. The tests check the buttons the page offers and what they do:
 * play live or from the start after the terms, share, record an episode or a season and cancel,
 * list a recording in My TV, and offer a subscription. The test instance subscribes itself on the
 * default EventBus to count terms requests and collect play and subscription events. Button labels
 * are read after a forced measure and layout, and tests wait until they match.
 */
package com.melvero.mca.go.live.detail

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.melvero.mca.go.common.widgets.popover.views.Popover
import com.melvero.mca.go.eventbus.dispatchers.L7DDispatcher
import com.melvero.mca.go.eventbus.events.PlayLiveEvent
import com.melvero.mca.go.eventbus.events.SubscriptionEvent
import com.melvero.mca.go.eventbus.events.TokenEvent
import org.robolectric.shadows.ShadowAlertDialog
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.cache.PvrRecordingManager
import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.mycontents.activities.MyTVActivity
import com.melvero.mca.go.mycontents.finishedrecordings.MyTVFutureRecordingsFragment
import com.melvero.mca.go.player.fragments.live.homeWithEpg
import org.robolectric.android.controller.ActivityController
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.type.PVRRecordingStateType
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LiveDetailFragmentTest {
    @get:Rule
    val backend = Backend()
    /**
     * Filled by the subscriber methods below, so each test can check what the page posted.
     */
    private val played = mutableListOf<PlayLiveEvent>()
    private var asked = 0
    private val opened = mutableListOf<Long>()
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: LiveDetailFragment
    private lateinit var home: ActivityController<HomeActivity>

    /** The frame's part: the terms' answer is given by the test. */
    @Subscribe
    fun onTermsAsked(event: TokenEvent) {
        // Only counts the request; nothing answers it here, so playing waits until the test calls
        // L7DDispatcher.postAcceptance.
        asked++
    }

    @Subscribe
    fun onPlay(event: PlayLiveEvent) {
        played += event
    }

    @Subscribe
    fun onSubscriptionOpened(event: SubscriptionEvent) {
        opened += event.productId
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Guarded because a test that fails before open() leaves activity unset; commitNow removes
        // the fragment at once.
        if (::activity.isInitialized) activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Clears the sticky acceptance so it is not there for the next test's terms request.
        EventBus.getDefault().removeStickyEvent(L7DDispatcher.L7DAcceptanceEvent::class.java)
        if (::home.isInitialized) runCatching { home.pause().stop().destroy() }
    }

    /** The buttons' words; lays the row out first (after a popover the window's own pass does not come). */
    private fun labels(list: RecyclerView) = list.run {
        // Measures the list exactly at its current size and lays it out again, so its children are
        // the buttons now bound.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }.let { (0 until list.childCount).map { ((list.getChildAt(it) as ButtonLayout).getChildAt(0) as TextView).text.toString() } }

    /** Opens the page of [schedule], ana signed in and the app's EPG loaded at the home screen; gives the page. */
    private fun open(schedule: LiveSchedule): LiveDetailFragment {
        // Clears the private singleton of PvrRecordingManager by reflection, so each page loads
        // its recordings with a new manager instead of one left by an earlier test.
        PvrRecordingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The home screen is built only once per test, as several tests build it themselves before
        // calling open.
        if (!::home.isInitialized) home = backend.homeWithEpg()
        // Registered before the page is added, so events it posts while starting reach this test.
        EventBus.getDefault().register(this)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = LiveDetailFragment.newInstance(schedule, "track", "ux", null, 0, AnalyticsContentType.UNKNOWN)
        // commitNow adds the fragment at once, so its view exists when open returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun programme(day: LocalDate, programId: Long, name: String, start: Long, end: Long, seriesId: Long = 0) =
        LiveSchedule(day.toEpochDay() * 10000 + programId).apply {
            channelId = 101; epgProgramId = programId; this.name = name; description = name; epgSeriesId = seriesId
            epgNetworkDvrFlag = true; ageRating = 7; startTime = start; endTime = end
        }

    /** The programme on now on the channel, as the app loaded it. */
    private fun onNow(channelId: Long = 101): LiveSchedule = ChannelDatabase.open(backend.context).run {
        // Finds the current schedule's id, loads the full row for it and releases the database
        // before returning the row.
        getLiveSchedule(getCurrentSchedule(channelId)!!.id)!!.also { release() }
    }

    /** Opens the page of the programme on now on 101 once the app loaded its EPG; gives the programme. */
    private fun onNowLoaded(): LiveSchedule {
        home = backend.homeWithEpg()
        return onNow().also { open(it) }
    }

    private fun shown(fragment: LiveDetailFragment, vararg expected: String): RecyclerView {
        val buttons = fragment.view!!.findViewById<RecyclerView>(R.id.buttons_live_detail)
        // Waits for the expected labels but ignores a timeout, so the assertion below reports the
        // labels actually shown.
        runCatching { backend.await { labels(buttons).takeIf { it == expected.toList() } } }
        assertEquals(expected.toList(), labels(buttons))
        return buttons
    }

    @Test
    fun showsTheProgrammeOnNowWithItsPictureAndButtonsPlaysTheChannelAndShares() {
        home = backend.homeWithEpg()
        // as a list hands it on: rated, described and with its picture, so the page shows it as given
        val programme = onNow().apply {
            ageRating = 7; description = name; epgNetworkDvrFlag = true; videoFrameImageUrl = backend.server.baseUrl() + "/images/frame.png"
        }
        open(programme)
        val buttons = shown(fragment, "Ver en directo", "Ver desde el inicio", "Grabar", "Compartir")
        val picture = fragment.view!!.findViewById<ViewGroup>(R.id.widget_cover_live_detail).getChildAt(0) as ImageView
        backend.await { picture.drawable as? BitmapDrawable }

        // Child 0 is Ver en directo, which must post one play event for channel 101.
        buttons.getChildAt(0).performClick()
        assertEquals(101L, played.single().channelId)

        // Child 3 is Compartir, which starts a chooser for a result; the text of the inner send
        // intent begins with the programme's name and a newline.
        buttons.getChildAt(3).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.action)
        val send = pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("${programme.name}\nNoticias 24"))
    }

    @Test
    fun playsTheProgrammeFromItsStartOnceTheTermsAreAccepted() {
        val programme = onNowLoaded()
        val buttons = shown(fragment, "Ver en directo", "Ver desde el inicio", "Grabar", "Compartir")
        // Child 1 is Ver desde el inicio, which asks for the terms once and plays nothing until
        // they are accepted.
        buttons.getChildAt(1).performClick()
        assertEquals(1, asked)
        L7DDispatcher.postAcceptance(true)
        // After acceptance, the play event starts at the programme's startTime on channel 101.
        assertEquals(listOf(101L to programme.startTime), played.map { it.channelId to it.startPosition })
    }

    /** Clicks the REC button and, when the page offers options, the one named [option]. */
    private fun rec(buttons: RecyclerView, option: String? = null) {
        // Child 1 is the REC button when the page shows Ver canal, Grabar and Compartir.
        buttons.getChildAt(1).performClick()
        if (option != null) {
            // Popover keeps its PopupWindow in a private field, read by reflection to reach the
            // rows of options.
            val window = Popover::class.java.getDeclaredField("window").apply { isAccessible = true }.get(fragment.popover) as PopupWindow
            val list = window.contentView as ViewGroup
            (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { it.text == option }.performClick()
        }
    }

    private fun losAndes(): LiveDetailFragment {
        // Tomorrow at 18:00 local time, two hours (7200 s) long and in series 77, so recording
        // offers an episode or the whole season.
        val day = LocalDate.now().plusDays(1)
        val start = day.atTime(18, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond()
        return loaded(programme(day, 1104, "Los Andes", start, start + 7200, seriesId = 77))
    }

    private fun loaded(schedule: LiveSchedule): LiveDetailFragment {
        val page = open(schedule)
        // The page's first load of the recordings ends before a button is pressed (a refresh asked
        // meanwhile would share its state flags).
        val manager = PvrRecordingManager.getInstance(activity)
        // Waits until the manager is no longer active and holds scheduled recordings.
        backend.await { manager.takeIf { !it.isActive && it.getRecordings(PVRRecordingStateType.SCHEDULED).isNotEmpty() } }
        return page
    }

    @Test
    fun recordsOneEpisodeAndCancelsIt() {
        val buttons = shown(losAndes(), "Ver canal", "Grabar", "Compartir")
        rec(buttons, "Solo este episodio")
        shown(fragment, "Ver canal", "Cancelar grabación", "Compartir")
        rec(buttons, "Solo este episodio")
        shown(fragment, "Ver canal", "Grabar", "Compartir")
    }

    @Test
    fun theRecordedNextProgrammeIsListedInMyTVsFutureRecordings() {
        home = backend.homeWithEpg()
        // The next programme is the one whose schedule spans the current one's end, found between
        // end and end + 1.
        val end = onNow().endTime
        val next = ChannelDatabase.open(backend.context).run { getLiveSchedules(101, end, end + 1).single().also { release() } }
        // from 09:00 to 18:00 the next programme is an episode of Los Andes: the page asks what to record
        rec(shown(loaded(next), "Ver canal", "Grabar", "Compartir"), "Solo este episodio".takeIf { next.epgSeriesId != 0L })
        shown(fragment, "Ver canal", "Cancelar grabación", "Compartir")
        // My TV is opened on its future recordings section.
        val myTv = Robolectric.buildActivity(MyTVActivity::class.java,
                Intent().putExtras(MyTVActivity.buildArguments(DrawerSection.MY_TV_FUTURE_RECORDINGS))).setup()
        backend.await {
            val list = myTv.get().supportFragmentManager.fragments.filterIsInstance<MyTVFutureRecordingsFragment>().firstOrNull()
                    ?.view?.findViewById<RecyclerView>(R.id.recyclerview_mytv)
            // The list is laid out by hand, 800 wide and up to 4000 high, so it binds its rows and
            // their titles can be read.
            list?.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            list?.layout(0, 0, 800, 4000)
            (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it).findViewById<TextView>(R.id.text_title_mytv_future_recordings).text.toString() }
                    .takeIf { next.name in it }
        }
        myTv.pause().stop().destroy()
    }

    @Test
    fun recordsTheWholeSeasonAndCancelsItAfterAsking() {
        val buttons = shown(losAndes(), "Ver canal", "Grabar", "Compartir")
        rec(buttons, "Toda la temporada")
        shown(fragment, "Ver canal", "Cancelar grabación", "Compartir")
        // On a season recording, REC asks for confirmation in a dialog instead of offering
        // options.
        rec(buttons)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shown(fragment, "Ver canal", "Grabar", "Compartir")
        // Once the recordings are fetched again, the cancelled episode can be recorded on its own, and cancelled.
        backend.await { PvrRecordingManager.getInstance(activity).takeIf { !it.isActive } }
        rec(buttons, "Solo este episodio")
        shown(fragment, "Ver canal", "Cancelar grabación", "Compartir")
        rec(buttons, "Solo este episodio")
        shown(fragment, "Ver canal", "Grabar", "Compartir")
    }

    @Test
    fun offersTheSubscriptionOfAnUnsubscribedChannelOnceItsNoticeIsClosed() {
        // Channel 102 needs Deportes (502), ana has 501.
        home = backend.homeWithEpg()
        open(onNow(102))
        // The notice about the missing subscription is shown first, and the buttons are checked
        // only after it is closed.
        val notice = backend.await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val buttons = shown(fragment, "Suscribirme a Deportes", "Compartir")
        // The page lists one subscription for the channel.
        assertEquals(1, fragment.view!!.findViewById<RecyclerView>(R.id.subscriptions_detail).adapter!!.itemCount)
        buttons.getChildAt(0).performClick()
        // The subscribe button posts the id of the product the channel needs.
        assertEquals(listOf(502L), opened)
    }
}
