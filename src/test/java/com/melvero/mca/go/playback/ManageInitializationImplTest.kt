/*
 * Gets a real session from the backend stub, then drives ManageInitializationImpl with callbacks
 * that only write a label into one shared `route` string, so each assertion sees just the latest
 * callback. Order matters: the first retryConnection runs before any signed-in session is stored,
 * and the second runs after the test writes one into the "gvpsession" preferences.
 */
package com.melvero.mca.go.playback

import android.content.Context
import android.os.Looper
import com.melvero.mca.gvpclient.GVPSessionListener
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.GvpSession
import com.melvero.mca.gvpclient.TimeUtils
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/**
 * What follows the backend session at start: a session without a user leads to the login, a
 * signed-in user's session to that user's start, no session to the error; offline, the saved
 * session of a signed-in user is taken.
 */
@RunWith(RobolectricTestRunner::class)
class ManageInitializationImplTest {

    private lateinit var server: BackendServer
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The server starts first so that baseUrl() is known when the client is pointed at it.
        server = BackendServer().start()
        // All three service bases go to the same stub under separate path prefixes, and this has
        // to happen before requestSession.
        GvpClient.initialize(context, TimeUtils().apply {
            gvpUrl = server.baseUrl() + "/gvp/"
            itaasUrl = server.baseUrl() + "/itaas/"
            uniapiUrl = server.baseUrl() + "/uniapi/"
            oemClient = "test"
            appId = 1
            deviceTypeId = 1
            deviceTypes = "MOB"
            channelDeviceTypes = "MOB"
        })
    }

    /**
     * Stops the stub after every test, because setUp starts a new one each time.
     */
    @After
    fun tearDown() = server.stop()

    @Test
    fun routesBySessionUser() {
        // Only onSession sets this. On error it stays null, the loop runs out its time and
        // assertNotNull fails.
        var session: GvpSession? = null
        GvpClient.requestSession(context, object : GVPSessionListener {
            override fun onSession(s: GvpSession?) { session = s }
            override fun onError(e: GvpException?) {}
        })
        // Polls for up to 10 s. Each pass sleeps 20 ms and then idles the Robolectric main looper,
        // because callbacks posted to it only run when it is idled.
        val end = System.currentTimeMillis() + 10_000
        while (session == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(session)

        val manage = ManageInitializationImpl(WeakReference(context))
        var route = ""
        // A session fetched with no sign-in has no user, so the third callback, login, is
        // expected.
        manage.initSession(session, { _, _ -> route = "user" }, { _, _, _ -> route = "login" }, { route = "error" })
        assertEquals("login", route)
        manage.initSession(null, { _, _ -> route = "user" }, { _, _, _ -> route = "login" }, { route = "error" })
        assertEquals("error", route)

        // offline with only the anonymous session saved: nothing to go on with
        manage.retryConnection({ _, _, _ -> route = "offline" }, { route = "no session" })
        assertEquals("no session", route)

        // Stores a token for ana that expires one hour later (3_600_000 ms). commit() writes
        // synchronously, so the next call already sees it.
        context.getSharedPreferences("gvpsession", Context.MODE_PRIVATE).edit()
                .putString("token", server.token("ana"))
                .putLong("expiration", System.currentTimeMillis() + 3_600_000).commit()
        // The saved session's token becomes the route, so the assertion below prints it if it
        // fails.
        manage.retryConnection({ saved, _, _ -> route = (saved as GvpSession).accessToken.token }, { route = "no session" })
        assertFalse(route, route.startsWith("AN_") || route == "no session")
    }
}
