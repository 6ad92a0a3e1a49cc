/*
 * Each test shapes the splash's start through system properties with the "paytv." prefix and
 * through the backend's signed-in user. It then starts a fresh SplashActivity and waits for the
 * screen it starts or the alert it shows. Keys written by set() are recorded so tearDown clears
 * those keys. The one splash controller kept is wound down before the next start and after the
 * test. Dialogs are read from ShadowAlertDialog, which is reset between starts so an alert left by
 * an earlier start is not taken for a new one. State the splash keeps in static fields is reset by
 * reflection.
 */
package com.melvero.mca.go.login.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.CheckBox
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.mycontents.activities.MyTVActivity
import com.melvero.mca.go.panicmode.activities.PanicModeActivity
import com.melvero.mca.gvpclient.Backend
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The launcher splash routes to login without a session, to home with a signed-in user's, to the
 * panic-mode screen in panic mode and to the downloads without network or in a blocked region; its version gate blocks an
 * outdated install.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val backend = Backend()

    /**
     * Controller of the latest splash, null until start() runs; kept so it can be wound down
     * before the next start and in tearDown.
     */
    private var splash: ActivityController<SplashActivity>? = null
    /**
     * Keys passed to set(); a key set twice is listed twice, and clearing it a second time does
     * nothing.
     */
    private val settings = mutableListOf<String>()

    @Before
    fun setUp() {
        // Both permissions are granted before any splash starts, so every test's routing runs with
        // them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun tearDown() {
        // A failure while winding the splash down is swallowed, so the properties below are still
        // cleared.
        splash?.let { runCatching { it.pause().stop().destroy() } }
        settings.forEach { System.clearProperty("paytv.$it") }
    }

    private fun set(key: String, value: String) {
        System.setProperty("paytv.$key", value)
        settings.add(key)
    }

    private fun start(): Activity {
        // Only one splash is alive at a time: a test that starts twice, such as the version
        // gate's, destroys the first before building the second.
        splash?.let { runCatching { it.pause().stop().destroy() } }
        // setup() takes the activity through create, start and resume, so the splash has begun its
        // routing when it is returned.
        return Robolectric.buildActivity(SplashActivity::class.java).also { splash = it }.setup().get()
    }

    private fun next(activity: Activity): Intent = backend.await { shadowOf(activity).nextStartedActivity }

    /**
     * The default argument starts a new splash; tests that must first answer an alert pass the
     * splash they already started.
     */
    private fun nextScreen(activity: Activity = start()): String = next(activity).component!!.className

    /** A new splash's next screen, which must be the login, started as the system does. */
    private fun login(): LoginActivity {
        val intent = next(start())
        // Fails the test at once if the splash routes anywhere but to the login.
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return backend.start(LoginActivity::class.java, intent)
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

    @Test
    fun panicModeGoesToThePanicScreen() {
        set("panicMode", "true")
        backend.signIn("ana")
        assertEquals(PanicModeActivity::class.java.name, nextScreen())
    }

    @Test
    fun withoutNetworkTheAlertLeadsToTheDownloads() {
        val connectivity = backend.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline to the splash.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = start()
        // The positive button of the offline alert is what leads on to the downloads.
        backend.await { ShadowAlertDialog.getLatestAlertDialog() }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MyTVActivity::class.java.name, nextScreen(activity))
    }

    @Test
    fun geoblockedUserIsAlertedAndLedToTheDownloads() {
        backend.signIn("sara")   // a user in a region the backend serves not
        val activity = start()
        val alert = backend.await { ShadowAlertDialog.getLatestAlertDialog() }
        // Reset as soon as the alert is there, before any assertion that could fail, so later
        // tests in the same process start without the flag.
        PayTVConfiguration.getInstance().setGeoBlocked(false)   // the flag lives as long as the process
        assertEquals(activity.getString(R.string.downloads_geoblocked_alert_title), shadowOf(alert).title)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MyTVActivity::class.java.name, nextScreen(activity))
    }

    @Test
    fun versionGateBlocksAnOutdatedInstallAndLetsACurrentOneThrough() {
        // The splash remembers a device found compatible for the rest of the process.
        SplashActivity::class.java.getDeclaredField("deviceCompatible").apply { isAccessible = true }.setBoolean(null, false)
        // With the installed, mandatory and upgrade versions all at 2.0 and a minimum of 1.0, the
        // splash shows its alert and starts no screen.
        listOf("installedVersionSource", "mandatoryVersion", "upgradeVersion").forEach { set(it, "2.0") }
        set("minVersion", "1.0")
        val outdated = start()
        backend.await { ShadowAlertDialog.getLatestAlertDialog() }
        // The alert was awaited first, so the splash has finished its check and a null here means
        // it stopped at the alert.
        assertNull(shadowOf(outdated).nextStartedActivity)

        set("installedVersionSource", "1.0")   // the installed version (1.0) is the published one
        // Forgets the first start's alert, so the check below sees only what the second start
        // shows.
        ShadowAlertDialog.reset()
        login()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())   // nothing to recommend
    }

    @Test
    fun anOlderSupportedInstallIsRecommendedTheUpdateUntilToldNotToAsk() {
        // The installed 1.0 is still supported (mandatory 0.9), but 2.0 is published.
        mapOf("installedVersionSource" to "2.0", "upgradeVersion" to "2.0", "mandatoryVersion" to "0.9", "minVersion" to "0.5")
                .forEach { (key, value) -> set(key, value) }
        // The finally block resets the remembered update even if an assertion fails, so later
        // tests are not shown the update dialog.
        try {
            val screen = login()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Runs the work the click posted to the main looper, which starts the store page read
            // below.
            ShadowLooper.idleMainLooper()
            // The positive button opens the store entry for the app's own package.
            assertEquals("market://details?id=${screen.packageName}", shadowOf(screen).nextStartedActivity.dataString)

            ShadowAlertDialog.reset()
            // A second start still recommends the update, since the splash remembers it for the
            // process.
            login()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.findViewById<CheckBox>(R.id.checkbox_dialog_update_available_dont_ask_me_again).isChecked = true
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            // Runs the negative button's posted work before the next start, so the ticked box
            // takes effect.
            ShadowLooper.idleMainLooper()
            ShadowAlertDialog.reset()
            login()
            // With "don't ask me again" ticked, a third start shows no dialog.
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        } finally {
            // The splash keeps the finding for the rest of the process.
            SplashActivity::class.java.getDeclaredField("newUpdateAvailable").apply { isAccessible = true }.setBoolean(null, false)
        }
    }
}
