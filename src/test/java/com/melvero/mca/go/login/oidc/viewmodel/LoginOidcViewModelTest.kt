package com.melvero.mca.go.login.oidc.viewmodel

import android.os.Looper
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The OIDC screen's model asks the backend, on an anonymous token, for the sign-in page.
 */
@RunWith(RobolectricTestRunner::class)
class LoginOidcViewModelTest {

    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication() as PayTVApplication

    @Before
    fun setUp() {
        server = BackendServer().start()
        System.setProperty("paytv.server", server.baseUrl())
        GvpClient.initialize(app, PayTVConfiguration.getInstance().getConfiguration(app))
    }

    @After
    fun tearDown() {
        System.clearProperty("paytv.server")
        server.stop()
    }

    @Test
    fun buildsSignInPage() {
        var state: LoginOidcState? = null
        LoginOidcViewModelFactory(app.getLoginDependencies()!!).create(LoginOidcViewModel::class.java)
                .mState.observeForever { state = it }
        val end = System.currentTimeMillis() + 10_000
        while (state == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val url = (state as LoginOidcStateBuildAuthSuccess).response!!.authUrl
        assertTrue(url, url.startsWith(server.baseUrl() + "/signin/oidc/authorize"))
    }
}
