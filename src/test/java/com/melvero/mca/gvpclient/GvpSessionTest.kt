/*
 * Exercises GvpSession and the client's session handling against the stub backend. It covers
 * device registration, restoring a saved session, silent re-registration on expiry, config
 * refresh, logout, and the flags and key values a session brings. Sessions come either from
 * backend.signIn, which saves one with a server token, or from openSession, which asks GvpClient
 * and waits for the listener. GvpSession.load reads the saved session back and is expected to give
 * null after expiry or logout.
 */
package com.melvero.mca.gvpclient

import com.melvero.mca.gvpclient.storage.RegistrationStore
import com.melvero.mca.gvpclient.util.ImageUrlBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GvpSessionTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun registersTheDeviceAndSavesTheSession() {
        val session = backend.openSession()

        // Without a signIn first, the opened session is expected to be anonymous, and load must
        // return the same token, showing it was saved.
        assertTrue(session.isAnonymousSession)
        assertEquals(session.accessToken.token, GvpSession.load(backend.context, backend.config, null)!!.accessToken.token)
    }

    @Test
    fun registeringSendsTheStoredPushRegistrationId() {
        RegistrationStore.setRegistrationId(backend.context, "push-1")
        val got = SessionResult()
        backend.signIn("ana").register(got)
        backend.await { got.session }

        assertEquals("push-1", backend.server.registrationId("ana"))
    }

    @Test
    fun restoresASavedSessionUntilItExpires() {
        val token = backend.signIn("ana").accessToken.token

        assertEquals(token, GvpSession.load(backend.context, backend.config, null)!!.accessToken.token)
        // An expiration one millisecond in the past overwrites the saved session, so load is
        // expected to refuse it.
        backend.signIn("ana", expiration = System.currentTimeMillis() - 1)
        assertNull(GvpSession.load(backend.context, backend.config, null))
    }

    @Test
    fun reRegistersSilentlyWhenTheTokenExpired() {
        backend.signIn("ana")
        val old = backend.openSession().accessToken
        // Setting the token's expiration to 0 makes it expired. The next openSession must then
        // yield a different, non-anonymous token that is also the saved one.
        old.expiration = 0

        val session = backend.openSession()

        assertNotEquals(old.token, session.accessToken.token)
        assertFalse(session.isAnonymousSession)
        assertEquals(session.accessToken.token, GvpSession.load(backend.context, backend.config, null)!!.accessToken.token)
    }

    @Test
    fun refreshesTheSessionConfig() {
        val session = backend.signIn("ana")
        val got = SessionResult()
        session.refreshSessionConfig(got)
        backend.await { got.takeIf { it.done } }

        assertEquals(session, got.session)
        assertEquals(1001L, GvpClient.getUserId())
    }

    @Test
    fun theSessionOpensWhileAScreenRefreshesTheSavedOnesConfig() {
        backend.signIn("ana")
        val opened = SessionResult()
        GvpClient.requestSession(backend.context, opened)
        // a screen renewing its token (BaseActivity) meanwhile
        val screen = SessionResult()
        // Refreshes the current session's config while the first request is still under way. Both
        // listeners are awaited, the screen's first.
        GvpClient.getSession()!!.refreshSessionConfig(screen)

        backend.await { screen.takeIf { it.done } }
        assertTrue(backend.await { opened.takeIf { it.done } }.session!!.isCPvr)
    }

    @Test
    fun aSessionSetWhileTheDeviceRegistersIsTheOneGiven() {
        val first = SessionResult()
        GvpClient.requestSession(backend.context, first)
        // Set before the registration started by the first request has answered. Both listeners
        // are expected to get a non-anonymous session.
        GvpClient.setSession(backend.signIn("ana"))   // a login flow meanwhile
        val got = SessionResult()
        GvpClient.requestSession(backend.context, got)

        assertFalse(backend.await { got.takeIf { it.done } }.session!!.isAnonymousSession)
        assertFalse(first.session!!.isAnonymousSession)
    }

    @Test
    fun logoutForgetsTheSavedSession() {
        RegistrationStore.setRegistrationId(backend.context, "push-1")
        backend.signIn("ana")
        backend.openSession()
        val got = SessionResult()
        GvpClient.logout(got)
        backend.await { got.takeIf { it.done } }

        assertNull(got.error)
        assertNull(GvpSession.load(backend.context, backend.config, null))
        // Logout is expected to leave the stored push registration id as an empty string.
        assertEquals("", RegistrationStore.getRegistrationId(backend.context))
    }

    @Test
    fun userServicesSetThePvrAndTvFlags() {
        backend.signIn("ana")
        val ana = backend.openSession()
        assertTrue(ana.isCPvr && ana.hasPvr() && ana.advancedTVEnabled && ana.liveTVEnabled)
        assertFalse(ana.advancedTVAgreementAccepted || ana.blockTVEnabled)

        backend.signIn("luis")
        // luis's session is saved and the client is initialised again before opening, so the flags
        // asserted next are expected to be luis's.
        GvpClient.initialize(backend.context, backend.config)
        val luis = backend.openSession()
        assertTrue(luis.isNPvr && luis.blockTVEnabled)
        assertFalse(luis.advancedTVEnabled || luis.liveTVEnabled)
    }

    @Test
    fun keyValuesGiveTheSpotlightUrlAndTheChannelMap() {
        backend.signIn("ana")
        val session = backend.openSession()

        assertTrue(TimeUtils.getKeyValues()!!.global.channelMap.enableChannelMapping)
        assertEquals(backend.server.baseUrl() + "/images/spotlight/", ImageUrlBuilder.getSpotlightUrl())
        // Channel map id 7 and the spotlight path under the server's base URL are expected from
        // the stub server's key values.
        assertEquals(7L, session.userChannelMapId)
    }
}
