package com.melvero.mca.go.login.viewmodel

import android.os.Looper
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.config.PayTVConfiguration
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
 * Log in with user name and password against the backend replacement (a wrong password is refused
 * with the server's message), ask for a forgotten password, open the registration page.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication() as PayTVApplication
    private val states = mutableListOf<LoginState>()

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

    private fun viewModel() = LoginViewModelFactory(app.getLoginDependencies()!!, false)
            .create(LoginViewModel::class.java).also { vm -> vm.state.observeForever { it?.let { s -> states.add(s) } } }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun logsInAndRefusesWrongPassword() {
        val vm = viewModel()
        vm.loginUsecase!!("ana", "wrong")
        await { states.any { it is LoginStateShowConfigurationError } }
        assertTrue(states.toString(), states.last() is LoginStateShowConfigurationError)

        vm.loginUsecase!!("ana", "ana123")
        await { states.last() == LoginStateLandingHidden }
        assertEquals(LoginStateLandingHidden, states.last())
        assertTrue(GvpClient.getUserId() != 0L)
    }

    @Test
    fun recoversPassword() {
        val vm = viewModel()
        vm.recoverPasswordUsecase!!("ana")
        await { states.last() is LoginStateRecoverPasswordSent }
        assertEquals("email", (states.last() as LoginStateRecoverPasswordSent).type)
    }

    @Test
    fun opensRegistrationPage() {
        val vm = viewModel()
        vm.inAppRegisterUsecase!!()
        await { states.last() is LoginStateGoToWebWithUrl }
        assertTrue((states.last() as LoginStateGoToWebWithUrl).url.endsWith("/signin/register"))
    }
}
