package com.melvero.mca.go.start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.stubs.backend.BackendServer
import com.melvero.mca.stubs.bot.BotServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program's start under Robolectric (the host here): the backend and bot replacements are
 * started on this machine and the settings pointed at them; the Application named in the manifest
 * is created, then the launcher activity, then each activity that the app starts, up to the home
 * screen. On the login screen the user of the backend's data (ana / ana123) logs in. Every screen
 * is printed with its visible texts. Run by `mvn -B -q test -Pstart`.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun start() {
        val backend = BackendServer().start()
        val bot = BotServer(PayTVConfiguration.getAuraKey(), PayTVConfiguration.getAuraSecret())
        val botUrl = bot.start()
        bot.mediaBase = backend.baseUrl()
        System.setProperty("paytv.server", backend.baseUrl())
        System.setProperty("paytv.auraUrl", botUrl)
        System.setProperty("paytv.auraTokenUrl", botUrl)
        System.setProperty("paytv.auraKey", PayTVConfiguration.getAuraKey())
        try {
            walk()
        } finally {
            runCatching { bot.shutdown() }
            backend.stop()
            listOf("server", "auraUrl", "auraTokenUrl", "auraKey").forEach { System.clearProperty("paytv.$it") }
        }
    }

    private fun walk() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.RECORD_AUDIO)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("No launcher activity in the build yet: the Application alone was created")
            return
        }
        var intent: Intent? = launch
        var steps = 0
        while (intent != null && steps++ < MAX_SCREENS) {
            val component = intent.component
            if (component == null) {
                println("Leaves the app: $intent")
                return
            }
            val cls = Class.forName(component.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            var next = waitForNext(activity, SCREEN_SECONDS)
            while (next?.action == REQUEST_PERMISSIONS) {
                next = grant(activity)
            }
            println("Screen: ${cls.simpleName}")
            texts(activity.window.decorView).forEach { println("  $it") }
            if (cls.simpleName == HOME) return
            if (next == null && logIn(activity)) {
                next = waitForNext(activity, SCREEN_SECONDS)
                texts(activity.window.decorView).forEach { println("  $it") }
            }
            intent = next
        }
    }

    /** Answers the activity's permission request as the user granting it. */
    private fun grant(activity: Activity): Intent? {
        val request = shadowOf(activity).lastRequestedPermission
        println("  [grants ${request.requestedPermissions.joinToString()}]")
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        return waitForNext(activity, SCREEN_SECONDS)
    }

    /** Fills the login form, if the screen has one, and submits it. */
    private fun logIn(activity: Activity): Boolean {
        val username = activity.findView<EditText>("login_username") ?: return false
        val password = activity.findView<EditText>("login_password") ?: return false
        println("  [log in as $USER]")
        username.setText(USER)
        password.setText(PASSWORD)
        activity.findView<View>("login_button")?.performClick()
        return true
    }

    private fun <T : View> Activity.findView(name: String): T? =
            findViewById(resources.getIdentifier(name, "id", packageName))

    /** Runs the main looper until the activity starts another one, for up to [seconds]. */
    private fun waitForNext(activity: Activity, seconds: Int): Intent? {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is EditText && view.transformationMethod is PasswordTransformationMethod -> listOf("*".repeat(view.length()))
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private const val MAX_SCREENS = 10
        private const val SCREEN_SECONDS = 20
        private const val HOME = "HomeActivity"
        private const val REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
        private const val USER = "ana"
        private const val PASSWORD = "ana123"
    }
}
