/*
 * Each test builds the view model from the application's login dependencies and collects every
 * state it emits into states. The tests then call the view model's use cases as functions, and
 * awaitLast waits until the latest collected state is of the asked type.
 */
package com.melvero.mca.go.login.viewmodel

import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Log in with user name and password against the backend replacement (a wrong password is refused
 * with the server's message), ask for a forgotten password, open the registration page.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    @get:Rule val backend = Backend()
    /**
     * JUnit makes a new instance per test, so this list starts empty for each test's view model.
     */
    private val states = mutableListOf<LoginState>()

    private fun viewModel() = LoginViewModelFactory((backend.context as PayTVApplication).getLoginDependencies()!!, false)
            .create(LoginViewModel::class.java).also { vm -> vm.state.observeForever { it?.let { s -> states.add(s) } } }

    /**
     * Only the latest state counts; an earlier state of the type does not satisfy the wait.
     */
    private inline fun <reified T : LoginState> awaitLast(): T = backend.await { states.lastOrNull() as? T }

    @Test
    fun logsInAndRefusesWrongPassword() {
        val vm = viewModel()
        vm.loginUsecase!!("ana", "wrong")
        // The refusal carries the server's message text unchanged.
        assertEquals("Usuario o contraseña incorrectos", awaitLast<LoginStateShowConfigurationError>().message)

        vm.loginUsecase!!("ana", "ana123")
        awaitLast<LoginStateLandingHidden>()
        // A non-zero id shows a user is stored after the second attempt.
        assertTrue(GvpClient.getUserId() != 0L)
    }

    @Test
    fun recoversPassword() {
        viewModel().recoverPasswordUsecase!!("ana")
        // The recovery state reports "email" as its type for this user.
        assertEquals("email", awaitLast<LoginStateRecoverPasswordSent>().type)
    }

    @Test
    fun opensRegistrationPage() {
        viewModel().inAppRegisterUsecase!!()
        assertTrue(awaitLast<LoginStateGoToWebWithUrl>().url.endsWith("/signin/register"))
    }
}
