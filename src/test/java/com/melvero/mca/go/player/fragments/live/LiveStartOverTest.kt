package com.melvero.mca.go.player.fragments.live

import android.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.eventbus.dispatchers.L7DDispatcher
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.request2.api.user.AcceptServiceAgreementRequest
import com.melvero.mca.gvpclient.run
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * J11: on a start-over channel, going back to the programme's start (past the CDN's time-shift
 * window, none is configured) asks the backend for the programme's restart URL and plays the
 * programme from it: from the live page's "Ver desde el inicio" once the last-7-days terms are
 * accepted, and by dragging the live player's seek bar back to the programme's start.
 */
@RunWith(RobolectricTestRunner::class)
class LiveStartOverTest {
    private val backend = Backend()
    private val live = LivePlayerRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(live)

    @After
    fun tearDown() {
        EventBus.getDefault().removeStickyEvent(L7DDispatcher.L7DAcceptanceEvent::class.java)
    }

    @Test
    fun startOverFromTheLivePage() {
        val onNow = live.database.getCurrentSchedule(101)!!
        val restartUrl = "${backend.server.baseUrl()}/media/restart101-${onNow.startTime}.mpd"
        live.addMedia(restartUrl)
        // a restart URL that arrives after the switch is loaded under the programme's start (README)
        backend.server.grantLicence(onNow.startTime.toString(), 4102444800000)

        val activity = live.openTvGuide()
        tap(activity.findViewById(android.R.id.content)) { it.text == onNow.name && it.contentDescription == onNow.id.toString() }
        val terms = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
        tap(activity.findViewById(android.R.id.content)) { it.text.toString() == "Ver desde el inicio" }
        backend.answer(terms)

        backend.await {
            (activity.supportFragmentManager.findFragmentByTag(DrawerSection.PLAY_LIVE.name) as LiveFragment?)?.presenter?.castController?.player
                    ?.takeIf { it.sourceUrls == listOf(restartUrl) && it.isPlaying }
        }
        assertEquals(1, backend.server.calls("getrestarttvurl"))
    }

    /** Lays out [root] and clicks the view holding the first text [shown] picks, once there is one. */
    private fun tap(root: View, shown: (TextView) -> Boolean) {
        val view = backend.await {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            texts(root).firstOrNull(shown)
        }
        var clickable: View = view
        while (!clickable.isClickable) clickable = clickable.parent as View
        clickable.performClick()
    }
}

/** The seek bar's way to J11, for ana who accepted the last-7-days terms before this session. */
@RunWith(RobolectricTestRunner::class)
class LiveSeekBarStartOverTest {
    private val backend = Backend()
    // her acceptance of the advanced TV service's (2) terms, kept by the backend
    private val live = LivePlayerRule(backend) { run<Boolean>(AcceptServiceAgreementRequest(signIn("ana"), 2)) }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(live)

    @Test
    fun startOverByDraggingTheSeekBarBack() {
        val fragment = live.play(101)
        val start = live.database.getCurrentSchedule(101)!!.startTime
        val restartUrl = "${backend.server.baseUrl()}/media/restart101-$start.mpd"
        live.addMedia(restartUrl)
        backend.server.grantLicence(start.toString(), 4102444800000)

        val root = fragment.view!!
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bar = seekBar(root)!!
        backend.await { bar.takeIf { it.isEnabled } }
        // the thumb dragged to the bar's left end: the programme's start
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0f, bar.height / 2f, 0))

        val player = fragment.presenter.castController.player
        backend.await { player.takeIf { it.sourceUrls == listOf(restartUrl) && it.isPlaying } }
    }

    private fun seekBar(v: View): SeekBar? =
            v as? SeekBar ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { seekBar(g.getChildAt(it)) } }
}
