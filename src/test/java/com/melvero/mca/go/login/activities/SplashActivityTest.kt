package com.melvero.mca.go.login.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.gvpclient.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The launcher splash routes to login without a session and to home with a signed-in user's. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val backend = Backend()

    private var splash: ActivityController<SplashActivity>? = null

    @Before
    fun setUp() {
        System.setProperty("paytv.server", backend.server.baseUrl())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun tearDown() {
        splash?.let { runCatching { it.pause().stop().destroy() } }
        System.clearProperty("paytv.server")
    }

    private fun nextScreen(): String {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).also { splash = it }.setup()
        val activity: Activity = controller.get()
        return backend.await { shadowOf(activity).nextStartedActivity?.component?.className }
    }

    @Test
    fun withoutSessionGoesToLogin() {
        assertEquals(LoginActivity::class.java.name, nextScreen())
    }

    @Test
    fun signedInUserGoesHome() {
        backend.signIn("ana")
        assertEquals(HomeActivity::class.java.name, nextScreen())
    }
}
