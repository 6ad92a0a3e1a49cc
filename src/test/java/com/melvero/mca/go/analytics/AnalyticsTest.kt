package com.melvero.mca.go.analytics

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.login.activities.SplashActivity
import com.melvero.mca.gvpclient.Backend
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The events tracked on the way (the login, a search) are posted to the analytics service when a
 * session starts: the password login's and the next start's from the splash.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @get:Rule val backend = Backend()

    @After fun reset() = Analytics.reset()

    private fun <T : Activity> open(intent: Intent): T =
            @Suppress("UNCHECKED_CAST") (backend.start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent) as T)

    private fun next(activity: Activity): Intent = backend.await { shadowOf(activity).nextStartedActivity }

    @Test
    fun trackedEventsReachTheService() {
        shadowOf(backend.context as android.app.Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
        val login = open<Activity>(next(backend.start(SplashActivity::class.java)))
        login.findViewById<EditText>(R.id.login_username).setText("ana")
        login.findViewById<EditText>(R.id.login_password).setText("ana123")
        login.findViewById<android.view.View>(R.id.login_button).performClick()
        val home = open<BaseActivity>(next(login))
        val batches = backend.server.analyticsBatches()
        // The login's start sent what was queued before it (the login screen's event; events of earlier tests in this
        // process may come in batches before it).
        backend.await { batches.joinToString().takeIf { it.contains("LOGIN_SCREEN_START") } }
        home.searchView!!.setQuery("andes", true)
        open<Activity>(Intent(backend.context, SplashActivity::class.java))   // the app started again
        val sent = backend.await { batches.joinToString().takeIf { it.contains("andes") } }
        assertTrue(sent, sent.contains("\"Event\":\"login\""))
    }
}
