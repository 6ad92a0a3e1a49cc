package com.melvero.mca.go.player.fragments.live

import com.melvero.mca.go.eventbus.dispatchers.L7DDispatcher
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J11: on a start-over channel, going back past the CDN's time-shift window (none is configured)
 * asks the backend for the programme's restart URL and plays the programme from it; without the
 * last-7-days terms accepted it asks only once the frame posts the user's acceptance.
 */
@RunWith(RobolectricTestRunner::class)
class LiveStartOverTest {
    private val backend = Backend()
    private val live = LivePlayerRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(live)

    @Test
    fun startOverPlaysRestartUrl() {
        val fragment = live.play(101)
        val start = live.database.getCurrentSchedule(101)!!.startTime
        val restartUrl = "${backend.server.baseUrl()}/media/restart101-$start.mpd"
        live.addMedia(restartUrl)
        backend.server.grantLicence(start.toString(), 4102444800000)   // the start-over load names the programme's start
        // the user accepted the advanced TV agreement (its dialog is not part of the app's code)
        GvpClient.getSession().advancedTVAgreementAccepted = true

        fragment.presenter.activeState.seekTo(start)
        val player = fragment.presenter.castController.player
        backend.await { player.takeIf { it.sourceUrls == listOf(restartUrl) && it.isPlaying } }
        assertEquals(1, backend.server.calls("getrestarttvurl"))
    }

    @Test
    fun startOverWaitsForTheLastSevenDaysTermsAccepted() {
        val fragment = live.play(101)
        fragment.presenter.activeState.seekTo(live.database.getCurrentSchedule(101)!!.startTime)
        // its URL look-up without the terms ends empty (a second one waits until then)
        val lookUp = fragment.presenter.castController.javaClass.getDeclaredField("urlSubscription").apply { isAccessible = true }
        backend.await { Unit.takeIf { lookUp.get(fragment.presenter.castController) == null } }
        assertEquals(0, backend.server.calls("getrestarttvurl"))

        // the user accepts the terms (the session records it, as in the test above)
        GvpClient.getSession().advancedTVAgreementAccepted = true
        L7DDispatcher.postAcceptance(true)
        EventBus.getDefault().removeStickyEvent(L7DDispatcher.L7DAcceptanceEvent::class.java)
        backend.await { backend.server.calls("getrestarttvurl").takeIf { it == 1 } }
    }
}
