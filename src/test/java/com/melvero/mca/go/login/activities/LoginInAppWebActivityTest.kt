package com.melvero.mca.go.login.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import com.melvero.hybridge.HybridgeWebChromeClient
import com.melvero.mca.go.eventbus.events.SearchEvent
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.search.activities.SearchActivity
import com.melvero.mca.go.search.history.SearchHistoryStore
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * In-app registration: "Regístrate" on the login screen opens the registration page; the new
 * user's code becomes their session and the start, from the splash, takes them home as themselves,
 * with nothing of the previous user's.
 */
@RunWith(RobolectricTestRunner::class)
class LoginInAppWebActivityTest {

    @get:Rule val backend = Backend()

    private fun next(activity: Activity): Intent = backend.await { shadowOf(activity).nextStartedActivity }

    @Test
    fun registeredUserReachesHomeSignedInWithoutThePreviousUsersData() {
        backend.signIn("ana")
        // ana's screens close with the test, so that they take no later test's bus events
        val home = backend.start(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle()))
        EventBus.getDefault().post(SearchEvent("selva", 0))
        backend.start(SearchActivity::class.java, next(home))
        assertEquals(listOf("selva"), SearchHistoryStore(home).getQueries().toList())
        val login = backend.start(LoginActivity::class.java)
        login.findViewById<android.view.View>(R.id.login_register).performClick()
        // the registration page closes with the test: left on the bridge, it would trade a later test's registration code
        val web = backend.start(LoginInAppWebActivity::class.java, next(login))
        val view = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val page = backend.await { shadowOf(view).lastLoadedUrl }
        // Robolectric runs no script, so the test posts the page's form and hands its message to the bridge.
        val post = URL(page).openConnection() as HttpURLConnection
        post.doOutput = true
        post.outputStream.use { it.write("username=marta&email=marta@example.com&password=marta1".toByteArray()) }
        val message = post.inputStream.reader().readText().substringAfter("<pre id='hybridge-message'>").substringBefore("</pre>")
        (shadowOf(view).webChromeClient as HybridgeWebChromeClient).send(message)
        val splashIntent = next(web)
        assertEquals(SplashActivity::class.java.name, splashIntent.component!!.className)

        shadowOf(web.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        val splash = backend.start(SplashActivity::class.java, splashIntent)
        assertEquals(HomeActivity::class.java.name, next(splash).component!!.className)
        assertEquals("marta", GvpClient.getUser()!!.firstName)
        assertTrue(SearchHistoryStore(splash).getQueries().isEmpty())
    }
}
