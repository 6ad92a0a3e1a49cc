package com.melvero.mca.go.login.oidc.activities

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.melvero.hybridge.HybridgeWebChromeClient
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.login.activities.SplashActivity
import com.melvero.mca.go.common.widgets.webview.LoginOidcWebView
import com.melvero.mca.go.login.image.LandingFragment
import com.melvero.mca.go.login.image.LoginDialog
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * OIDC sign-in: the provider's page the backend built signs the user in (or registers a new one)
 * and ends with its message on the JavaScript bridge; its code becomes the user's session.
 */
@RunWith(RobolectricTestRunner::class)
class LoginOidcActivityTest {

    @get:Rule val backend = Backend()

    @After
    fun tearDown() {
        System.clearProperty("paytv.landingImages")
    }

    /** The screen closes with the test: left alive, it would take the next test's bridge messages too. */
    private fun open(intent: Intent? = null) = backend.start(LoginOidcActivity::class.java, intent)

    /** Opens the sign-in page, posts the provider's form and hands its finished page's message to the bridge. */
    private fun submit(path: String, form: String): LoginOidcActivity {
        val activity = open()
        val web = activity.findViewById<LoginOidcWebView>(R.id.paytvwebview)
        val page = backend.await { shadowOf(web).lastLoadedUrl }
        assertTrue(page.startsWith(backend.server.baseUrl() + "/signin/oidc/authorize"))
        // Robolectric runs no script, so the test hands the page's message to the bridge.
        val post = URL(backend.server.baseUrl() + path).openConnection() as HttpURLConnection
        post.doOutput = true
        post.outputStream.use { it.write(form.toByteArray()) }
        val message = post.inputStream.reader().readText().substringAfter("<pre id='hybridge-message'>").substringBefore("</pre>")
        (shadowOf(web).webChromeClient as HybridgeWebChromeClient).send(message)
        return activity
    }

    @Test
    fun signInPageGivesTheUserSession() {
        val activity = submit("/signin/oidc/login", "username=ana&password=ana123")
        backend.await { activity.takeIf { it.isFinishing } }
        // The app starts again from its launcher, which goes on with the user's saved session.
        shadowOf(backend.context as android.app.Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
        val splash = backend.start(SplashActivity::class.java, shadowOf(activity).nextStartedActivity)
        assertEquals(HomeActivity::class.java.name, backend.await { shadowOf(splash).nextStartedActivity }.component!!.className)
        assertEquals("Ana", GvpClient.getUser()!!.firstName)
    }

    @Test
    fun newUserIsWelcomedWithTheDefaultPins() {
        val activity = submit("/signin/register", "username=nora&email=nora@example.com&password=nora1")
        backend.await { activity.takeIf { it.isFinishing } }
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("nora", text(R.id.login_oidc_user_name))
        assertEquals(activity.getString(R.string.login_register_success), text(R.id.login_oidc_welcome_message))
        assertEquals(activity.getString(R.string.login_parental_pin, "0000"), text(R.id.login_oidc_parental_pin))
        assertEquals(activity.getString(R.string.login_purchase_pin, "0000"), text(R.id.login_oidc_purchase_pin))
        assertEquals(1, backend.server.calls("SetFirstUse"))   // the PINs' first use is marked done
        activity.findViewById<View>(R.id.login_oidc_pin_info).performClick()   // what the PINs are, as a picture
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(LoginDialog.TAG))
    }

    @Test
    fun landingPicturesAreSwipedThrough() {
        val base = backend.server.baseUrl()
        System.setProperty("paytv.landingImages", "$base/img/a.png,$base/img/b.png")
        val activity = open(Intent(backend.context, LoginOidcActivity::class.java).putExtras(LoginOidcActivity.getBundle(true)))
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
