/*
 * The model is built through its factory from the application's login dependencies. Its state is
 * observed forever, so whatever it emits is captured and awaited.
 */
package com.melvero.mca.go.login.oidc.viewmodel

import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.gvpclient.Backend
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The OIDC screen's model asks the backend, on an anonymous token, for the sign-in page.
 */
@RunWith(RobolectricTestRunner::class)
class LoginOidcViewModelTest {

    @get:Rule val backend = Backend()

    @Test
    fun buildsSignInPage() {
        var state: LoginOidcState? = null
        LoginOidcViewModelFactory((backend.context as PayTVApplication).getLoginDependencies()!!)
                .create(LoginOidcViewModel::class.java).mState.observeForever { state = it }
        // The cast fails the test unless the state seen once any arrives is the build-success one;
        // its URL must lie under the backend's authorize path.
        val url = (backend.await { state } as LoginOidcStateBuildAuthSuccess).response!!.authUrl
        assertTrue(url, url.startsWith(backend.server.baseUrl() + "/signin/oidc/authorize"))
    }
}
