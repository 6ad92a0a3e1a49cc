package com.melvero.mca.go.login.oidc.activities

import android.os.Looper
import com.melvero.hybridge.HybridgeWebChromeClient
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.widgets.webview.LoginOidcWebView
import com.melvero.mca.go.login.image.LandingFragment
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.stubs.backend.BackendServer
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * OIDC sign-in: the provider's page the backend built signs the user in and ends with
 * "login_oidc" on the JavaScript bridge; its code becomes the user's session.
 */
@RunWith(RobolectricTestRunner::class)
class LoginOidcActivityTest {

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
        System.clearProperty("paytv.landingImages")
        server.stop()
    }

    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "no answer in time" }
            Thread.sleep(20)
        }
    }

    @Test
    fun signInPageGivesTheUserSession() {
        val activity = Robolectric.buildActivity(LoginOidcActivity::class.java).setup().get()
        val web = activity.findViewById<LoginOidcWebView>(R.id.paytvwebview)
        val page = await { shadowOf(web).lastLoadedUrl }
        // The page's form, as the user fills it in; Robolectric runs no script, so the test hands
        // the finished page's message to the bridge.
        val form = URL(server.baseUrl() + "/signin/oidc/login").openConnection() as HttpURLConnection
        form.doOutput = true
        form.outputStream.use { it.write("username=ana&password=ana123".toByteArray()) }
        val message = form.inputStream.reader().readText().substringAfter("<pre id='hybridge-message'>").substringBefore("</pre>")
        (shadowOf(web).webChromeClient as HybridgeWebChromeClient).send(message)
        await { activity.takeIf { it.isFinishing } }
        assertTrue(page.startsWith(server.baseUrl() + "/signin/oidc/authorize"))
        assertTrue(GvpClient.getSession()!!.accessToken.token.startsWith("TK_"))   // a user's, not anonymous
    }

    @Test
    fun landingPicturesAreSwipedThrough() {
        System.setProperty("paytv.landingImages", server.baseUrl() + "/img/a.png," + server.baseUrl() + "/img/b.png")
        val intent = android.content.Intent(app, LoginOidcActivity::class.java).putExtras(LoginOidcActivity.getBundle(true))
        val activity = Robolectric.buildActivity(LoginOidcActivity::class.java, intent).setup().get()
        fun page() = (activity.supportFragmentManager.findFragmentById(R.id.login_oidc_landing_page) as LandingFragment)
                .arguments!!.getString("landing_url")!!
        val swipe = LoginOidcSwipeListener(activity, activity)
        swipe.onSwipeRight()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page().endsWith("/a.png"))
        swipe.onSwipeLeft()
        swipe.onSwipeLeft()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page().endsWith("/b.png"))
    }
}
