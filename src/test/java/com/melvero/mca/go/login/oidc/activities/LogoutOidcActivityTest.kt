package com.melvero.mca.go.login.oidc.activities

import android.view.ViewGroup
import android.webkit.WebView
import com.melvero.hybridge.HybridgeWebChromeClient
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.openSession
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * OIDC sign-out: the provider's page the backend built ends with "logout_oidc" on the JavaScript
 * bridge, and the app's session ends with it.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutOidcActivityTest {

    @get:Rule val backend = Backend()

    @Test
    fun signOutPageEndsTheSession() {
        backend.signIn("ana")
        backend.openSession()
        val activity = backend.start(LogoutOidcActivity::class.java)
        val web = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as WebView
        val page = backend.await { shadowOf(web).lastLoadedUrl }
        // The page's script hands its message to the bridge; Robolectric runs no script, so the test does.
        val message = URL(page).readText().substringAfter("<pre id='hybridge-message'>").substringBefore("</pre>")
        (shadowOf(web).webChromeClient as HybridgeWebChromeClient).send(message)
        backend.await { activity.takeIf { it.isFinishing } }
        assertNull(GvpClient.getSession())
    }
}
