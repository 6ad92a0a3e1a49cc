/*
 * logIn() drives the application's login use case directly, keeps every state it emits and waits
 * for a success before reading the user id. Two calls in a row therefore log in two users one
 * after the other. The test writes search history between them and checks that the second login
 * empties it.
 */
package com.melvero.mca.go.login.session

import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.login.usecases.LoginSuccessState
import com.melvero.mca.go.login.usecases.LoginUsecaseState
import com.melvero.mca.go.search.history.SearchHistoryStore
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A new user's login wipes the previous user's cached data.
 */
@RunWith(RobolectricTestRunner::class)
class SessionCleanerTest {

    @get:Rule val backend = Backend()

    /**
     * Returns the id of the user now logged in, read only after the success state has arrived.
     */
    private fun logIn(user: String, password: String): Long {
        val login = (backend.context as PayTVApplication).getLoginDependencies()!!.loginUsecase()
        val states = mutableListOf<LoginUsecaseState>()
        // Null emissions are skipped and every other state is kept, since the success may not be
        // the latest state.
        login.loginState.observeForever { it?.let { s -> states.add(s) } }
        login(user, password)
        backend.await { states.firstOrNull { it is LoginSuccessState } }
        return GvpClient.getUserId()
    }

    @Test
    fun newUsersLoginWipesThePreviousUsersData() {
        val app = backend.context
        val ana = logIn("ana", "ana123")
        SearchHistoryStore(app).addQuery("noticias")
        assertEquals(listOf("noticias"), SearchHistoryStore(app).getQueries().toList())

        val luis = logIn("luis", "luis123")
        // Distinct ids prove a different user is logged in, so the emptied history follows from
        // the change of user.
        assertTrue(ana != luis)
        assertTrue(SearchHistoryStore(app).getQueries().isEmpty())
    }
}
