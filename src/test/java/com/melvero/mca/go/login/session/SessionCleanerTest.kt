package com.melvero.mca.go.login.session

import android.os.Looper
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.login.usecases.LoginSuccessState
import com.melvero.mca.go.login.usecases.LoginUsecaseState
import com.melvero.mca.go.search.history.SearchHistoryStore
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A new user's login wipes the previous user's cached data.
 */
@RunWith(RobolectricTestRunner::class)
class SessionCleanerTest {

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

    private fun logIn(user: String, password: String): Long {
        val login = app.getLoginDependencies()!!.loginUsecase()
        val states = mutableListOf<LoginUsecaseState>()
        login.loginState.observeForever { it?.let { s -> states.add(s) } }
        login(user, password)
        val end = System.currentTimeMillis() + 10_000
        while (states.none { it is LoginSuccessState } && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(states.toString(), states.any { it is LoginSuccessState })
        return GvpClient.getUserId()
    }

    @Test
    fun newUsersLoginWipesThePreviousUsersData() {
        val ana = logIn("ana", "ana123")
        SearchHistoryStore(app).addQuery("noticias")
        assertEquals(listOf("noticias"), SearchHistoryStore(app).getQueries().toList())

        val luis = logIn("luis", "luis123")
        assertTrue(ana != luis)
        assertTrue(SearchHistoryStore(app).getQueries().isEmpty())
    }
}
