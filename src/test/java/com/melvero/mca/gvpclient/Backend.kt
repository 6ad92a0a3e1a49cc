package com.melvero.mca.gvpclient

import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.LiveData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.melvero.mca.go.data.downloads.DownloadManagerImpl
import com.melvero.mca.go.data.downloads.DownloadManagerInjector
import com.melvero.mca.go.data.persistence.DownloadDatabase
import com.melvero.mca.go.utils.network.NetworkSchedulerService
import com.melvero.mca.gvpclient.cache.UserRightsCache
import com.melvero.mca.gvpclient.model.AccessToken
import com.melvero.mca.stubs.backend.BackendServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.ThreadPoolExecutor

/**
 * Test rule: starts the backend replacement on a free port, points the client's configuration and
 * the app's settings (paytv.server) at it and initialises GvpClient; stops the server afterwards.
 */
class Backend : ExternalResource() {
    lateinit var server: BackendServer
    lateinit var config: TimeUtils
    val context: Context get() = RuntimeEnvironment.getApplication()

    override fun before() {
        server = BackendServer().start()
        System.setProperty("paytv.server", server.baseUrl())
        config = TimeUtils().apply {
            gvpUrl = server.baseUrl() + "/gvp/"
            itaasUrl = server.baseUrl() + "/itaas/"
            uniapiUrl = server.baseUrl() + "/uniapi/"
            appId = 306
            deviceTypeId = 306
            oemClient = "test"
            deviceTypes = "MOB"
            channelDeviceTypes = "MOB"
        }
        GvpClient.initialize(context, config)
    }

    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Builds and starts the activity as the system does; it closes with the test (its pages leave the bus and presenters). */
    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): ActivityController<A> =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup()

    fun <A : Activity> start(type: Class<A>, intent: Intent? = null): A = launch(type, intent).get()

    override fun after() {
        screens.filterNot { it.get().isDestroyed }.forEach { runCatching { it.pause().stop().destroy() } }
        // Requests still under way answer within the test that sent them, not on the next test's main looper.
        val queue = GVPSpiceService.getRequestQueue() as ThreadPoolExecutor
        val end = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(5)
            runCatching { shadowOf(Looper.getMainLooper()).idle() }
        } while ((queue.activeCount > 0 || queue.queue.isNotEmpty()) && System.currentTimeMillis() < end)
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        // The user's rights are the process's: the next test starts without them, as a new process would.
        UserRightsCache.clearCache()
        // And the client's kept replies (another user's, another server's).
        GVPSpiceService.clearCache()
        // So are the downloads the app started: the next test's app starts its own (and schedules its network job), and
        // the process's network state no longer reaches this one (its store is gone: a change would fail in the next test).
        (DownloadManagerInjector.downloadManager as DownloadManagerImpl?)?.let {
            @Suppress("UNCHECKED_CAST")
            (NetworkSchedulerService.getStateLiveData() as LiveData<Any>).removeObserver(it.networkObserver)
        }
        DownloadManagerInjector.downloadManager = null
        forgetDownloadDatabase()
        System.clearProperty("paytv.server")
        server.stop()
    }

    /** A saved session of the user, as a password login leaves it. */
    fun signIn(login: String, expiration: Long = System.currentTimeMillis() + 3600_000): GvpSession =
        GvpSession(context, config).apply {
            accessToken = AccessToken().apply { token = server.token(login); this.expiration = expiration }
            saveSession()
        }

    /** Answers the latest dialog (not [previous]) with the PIN, or just confirms it; gives it. */
    fun answer(previous: AlertDialog?, pin: String? = null): AlertDialog {
        val dialog = await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.takeIf { it !== previous && it.isShowing } }
        if (pin != null) (shadowOf(dialog).view as EditText).setText(pin)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return dialog
    }

    /** Runs the main looper until value() gives something, for up to 30 s. */
    fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "no answer in time" }
            Thread.sleep(5)
        }
    }
}

/**
 * Forgets the downloads store the process opened for an earlier app (its file went with that app's files), so the next
 * app opens its own; [close] closes it too (left open, the earlier app's downloads still running write to it).
 */
fun forgetDownloadDatabase(close: Boolean = false) {
    val field = DownloadDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    if (close) (field.get(null) as DownloadDatabase?)?.close()
    field.set(null, null)
}

/** What a session listener was told. */
class SessionResult : GVPSessionListener {
    var done = false
    var session: GvpSession? = null
    var error: com.melvero.mca.gvpclient.throwables.gvp.GvpException? = null

    override fun onSession(session: GvpSession?) {
        this.session = session
        done = true
    }

    override fun onError(e: com.melvero.mca.gvpclient.throwables.gvp.GvpException?) {
        error = e
        done = true
    }
}

/** Asks the client for a session and waits for it. */
fun Backend.openSession(): GvpSession {
    val got = SessionResult()
    GvpClient.requestSession(context, got)
    await { got.takeIf { it.done } }
    return got.session ?: throw AssertionError("no session: " + got.error)
}

/** What a request listener was told. */
class Reply<R> : com.melvero.mca.gvpclient.request2.GvpRequestListener<R>() {
    var done = false
    var content: R? = null
    var error: com.melvero.mca.gvpclient.throwables.gvp.GvpException? = null

    override fun onGvpSuccess(result: R) {
        content = result
        done = true
    }

    override fun onGvpFailure(e: com.melvero.mca.gvpclient.throwables.gvp.GvpException?) {
        error = e
        done = true
    }
}

/** Runs a request through the client and waits for its listener. */
fun <R> Backend.run(request: com.melvero.mca.gvpclient.request2.GvpRequest<*>): Reply<R> {
    val reply = Reply<R>()
    GvpClient.execute(request, reply)
    await { reply.takeIf { it.done } }
    return reply
}
