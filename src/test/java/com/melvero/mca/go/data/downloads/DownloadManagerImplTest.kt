/*
 * Runs DownloadManagerImpl against a local HttpServer that serves playlists and fake media files,
 * and a Backend rule that handles sign-in, the session and licences. Tests move the manager
 * through network changes, language dialogs, pause, resume, renew and delete, polling with until()
 * because the work runs on other threads. EventBus events land in the events list through the
 * onEvent subscribers. setUp has to start the server and sign in before initDownloadManager and
 * the injector lookup. tearDown opens the gate so a blocked server thread ends, resets static
 * manager state, forgets the download database and stops the server.
 */
package com.melvero.mca.go.data.downloads

import android.app.AlertDialog
import android.app.job.JobParameters
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.insidesecure.drm.agent.downloadable.custodian.android.DRMContentManager
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.eventbus.dispatchers.AudioEvent
import com.melvero.mca.go.eventbus.dispatchers.AudioSubtitleEvent
import com.melvero.mca.go.eventbus.dispatchers.SubtitlesEvent
import com.melvero.mca.go.eventbus.dispatchers.WifiErrorEvent
import com.melvero.mca.go.mycontents.activities.MyTVActivity
import com.melvero.mca.go.utils.network.ConnectedState
import com.melvero.mca.go.utils.network.NetworkSchedulerService
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.forgetDownloadDatabase
import com.melvero.mca.gvpclient.model.Distributor
import com.melvero.mca.gvpclient.model.Media
import com.melvero.mca.gvpclient.model.MediaUrl
import com.melvero.mca.gvpclient.model.type.DrmType
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.gvpclient.model.type.QualityType
import com.melvero.mca.gvpclient.model.type.StreamingType
import com.melvero.mca.gvpclient.openSession
import com.sun.net.httpserver.HttpServer
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DownloadManagerImplTest {

    private val app = RuntimeEnvironment.getApplication() as PayTVApplication
    @get:Rule
    val backend = Backend()
    /**
     * Port 0 lets the OS choose a free port, which title() reads back from media.address.port.
     */
    private val media = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /** The 1.5 Mbps video stops half way until the test opens the gate. */
    private val gate = CountDownLatch(1)
    /**
     * Counted down by the server thread once the first half of video_1500.mp4 is flushed, so the
     * test knows the download is in progress and blocked.
     */
    private val halfSent = CountDownLatch(1)
    private val events = mutableListOf<Any>()
    private lateinit var manager: DownloadManagerImpl

    /**
     * Builds 64 KiB of content from the file name's hashCode, so a test can rebuild the expected
     * bytes and compare them with the downloaded file.
     */
    private fun bytes(name: String) = ByteArray(64 * 1024) { (name.hashCode() + it).toByte() }

    @Before
    fun setUp() {
        media.createContext("/") { ex ->
            val name = ex.requestURI.path.substring(1)
            // The master lists two audio languages, one subtitle and three video variants, in the
            // unsorted bandwidth order 800000, 3000000, 1500000.
            val master = "#EXTM3U\n" +
                    "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"es\",URI=\"audio_es.aac\"\n" +
                    "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"en\",URI=\"audio_en.aac\"\n" +
                    "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",LANGUAGE=\"es\",URI=\"sub_es.vtt\"\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=800000\nvideo_800.mp4\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=3000000\nvideo_3000.mp4\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=1500000\nvideo_1500.mp4\n"
            // audios.m3u8 has no subtitle, subtitles.m3u8 one audio
            val body = when (name) {
                "master.m3u8" -> master
                "audios.m3u8" -> master.lines().filterNot { "SUBTITLES" in it }.joinToString("\n")
                "subtitles.m3u8" -> master.lines().filterNot { "audio_en" in it }.joinToString("\n")
                else -> null
            }?.toByteArray() ?: bytes(name)
            // The full length is declared even for the split video, so the client keeps waiting
            // for the second half while the handler is blocked.
            ex.sendResponseHeaders(200, body.size.toLong())
            if (name == "video_1500.mp4") {
                ex.responseBody.write(body, 0, body.size / 2)
                ex.responseBody.flush()
                halfSent.countDown()
                // The wait is capped at 10 s, and tearDown also opens the gate, so a test that
                // never opens it does not leave this thread hanging.
                gate.await(10, TimeUnit.SECONDS)
                ex.responseBody.write(body, body.size / 2, body.size - body.size / 2)
            } else {
                ex.responseBody.write(body)
            }
            ex.close()
        }
        // A cached pool lets other files be served while the video request is blocked at the gate.
        media.executor = Executors.newCachedThreadPool()
        media.start()
        PayTVConfiguration.getInstance().load()
        backend.signIn("ana")
        backend.openSession()
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.initDownloadManager()
        // The cast exposes implementation members such as networkObserver, preferredBitrate and
        // isPaused.
        manager = DownloadManagerInjector.downloadManager as DownloadManagerImpl
        // Registration comes after initDownloadManager, so any events posted during setup are not
        // recorded.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        gate.countDown()
        // These static fields outlive a test in the same JVM, so they are cleared for the next
        // one.
        DownloadManagerImpl.handler = null
        DownloadManagerImpl.isDrmReady = false
        forgetDownloadDatabase(close = true)
        media.stop(0)
    }

    @Subscribe
    fun onEvent(event: AudioSubtitleEvent) { events.add(event) }

    @Subscribe
    fun onEvent(event: WifiErrorEvent) { events.add(event) }

    @Subscribe
    fun onEvent(event: AudioEvent) { events.add(event) }

    @Subscribe
    fun onEvent(event: SubtitlesEvent) { events.add(event) }

    /**
     * Polls for up to 10 s, idling the main looper on each round so posted callbacks and dialogs
     * run, and sleeping 10 ms so background threads can advance; check throws with the description
     * on timeout.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Reads the persisted record from the local source, whereas state() reads the manager's
     * in-memory list.
     */
    private fun stored(id: Long) = DownloadManagerInjector.getLocalSource(app).fetchItems().firstOrNull { it.itemId == id }

    private fun state(id: Long) = manager.getItems().firstOrNull { it.itemId == id }?.downloadItemInfo?.state

    /**
     * One movie media whose URL points at the chosen playlist on the local server.
     */
    private fun title(id: Long, manifest: String = "master.m3u8") = VodPlayableItem().apply {
        itemId = id
        title = "Title $id"
        ageRating = PayTVConfiguration.findAgeRating(12)
        distributor = Distributor()
        userQuality = QualityType.FULLHD.value()
        medias = listOf(Media().apply {
            type = MediaType.MOVIE.value()
            playType = StreamingType.DASHAVC.value()
            drm = DrmType.DASH_WIDEVINE.value()
            quality = QualityType.HD.value()
            dtp = true
            mediaUrl = MediaUrl().apply { url = "http://127.0.0.1:${media.address.port}/$manifest" }
        })
    }

    @Test
    fun downloadsATitleOverWifiWithItsLanguagesAndLicence() {
        // the user is on My downloads, whose screen asks for the languages
        backend.start(MyTVActivity::class.java, Intent().putExtras(MyTVActivity.buildArguments(DrawerSection.D2P)))
        // No variant is exactly 2000000, so the next lower one, 1500000, is expected as the stored
        // bitrate.
        manager.preferredBitrate = 2000000
        // Downloads go to downloads/<itemId> under the external files dir, or under filesDir when
        // that is null.
        val folder = File(app.getExternalFilesDir(null) ?: app.filesDir, "downloads/11")
        // The same expiry number is checked later as the stored licenceDate.
        backend.server.grantLicence(folder.path, 4102444800000)

        // Starting offline, adding the title must raise WifiErrorEvent and leave it PAUSED_BY_NET.
        manager.networkObserver.onChanged(ConnectedState(false))
        manager.add(title(11))
        until("the Wi-Fi error") { WifiErrorEvent in events }
        assertEquals("PAUSED_BY_NET", state(11))

        // Reconnecting lets the download go on until the screen asks for languages through
        // AudioSubtitleEvent.
        manager.networkObserver.onChanged(ConnectedState(true))
        until("the language choice") { events.any { it is AudioSubtitleEvent } }
        pick(events.filterIsInstance<AudioSubtitleEvent>().single().audios, "en")

        // Once half the video is sent, the download is in progress but blocked, which makes the
        // progress check deterministic.
        assertTrue(halfSent.await(10, TimeUnit.SECONDS))
        until("downloading") { state(11) == "DOWNLOADING" }
        // Advancing the main looper by 5 s lets timed work run, after which the stored progress
        // must be strictly between 0 and 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(stored(11)!!.downloadItemInfo!!.progress in 1..99)
        manager.pause()
        // Read from the store right after pause(), so the paused state must be persisted without
        // waiting.
        assertEquals("PAUSED_BY_USER", stored(11)!!.downloadItemInfo!!.state)
        manager.resume()
        // Resume comes first and only then does the gate release the rest of the video.
        gate.countDown()
        until("downloaded") { state(11) == "DOWNLOADED" }

        val info = stored(11)!!.downloadItemInfo!!
        assertEquals(1500000, info.video!!.bitrate)
        assertEquals(4102444800000, info.licenceDate!!.time)
        // Downloaded files are stored under fixed names (video.mp4, audio.aac, subtitle.vtt) and
        // must match the served bytes.
        assertTrue(bytes("video_1500.mp4").contentEquals(File(folder, "video.mp4").readBytes()))
        assertTrue(bytes("audio_en.aac").contentEquals(File(folder, "audio.aac").readBytes()))
        assertTrue(File(folder, "subtitle.vtt").exists())

        // A later expiry is granted, and renew(11) must end up storing it.
        backend.server.grantLicence(folder.path, 4133980800000)
        manager.renew(11)
        until("renewed") { stored(11)!!.downloadItemInfo!!.licenceDate!!.time == 4133980800000 }

        // Delete must clear the list, the stored record, the folder and the DRM content info kept
        // under licences.
        manager.delete(11)
        until("deleted") { manager.getItems().isEmpty() }
        assertNull(stored(11))
        assertFalse(folder.exists())
        assertNull(DRMContentManager(File(app.getExternalFilesDir(null) ?: app.filesDir, "licences").path,
                "licences.properties", folder.path).contentInfo)
    }

    /** In the screen's language dialog, the row of [language] in the list of [languages] (the other list, if any, is shorter), then OK. */
    private fun pick(languages: List<LanguageDataRemote>, language: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Looks up each of the three possible list ids and keeps the one whose item count equals
        // languages.size; single() fails if none or several match.
        val list = listOf(R.id.recyclerList1, R.id.recyclerListSubtitles, R.id.recyclerListAudios).mapNotNull { dialog.findViewById<RecyclerView>(it) }
                .single { it.adapter!!.itemCount == languages.size }
        // Without measure and layout the RecyclerView creates no view holders and the lookup below
        // returns null.
        list.measure(0, 0); list.layout(0, 0, 500, 500)
        // If the language is absent, indexOfFirst gives -1, no holder is found, and !! throws.
        list.findViewHolderForAdapterPosition(languages.indexOfFirst { it.language == language })!!.itemView.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aStreamWithOnlyAudiosOrOnlySubtitlesDownloadsTheLanguagePicked() {
        backend.start(MyTVActivity::class.java, Intent().putExtras(MyTVActivity.buildArguments(DrawerSection.D2P)))
        val root = File(app.getExternalFilesDir(null) ?: app.filesDir, "downloads")
        backend.server.grantLicence(File(root, "14").path, 4102444800000)
        backend.server.grantLicence(File(root, "15").path, 4102444800000)
        manager.networkObserver.onChanged(ConnectedState(true))

        // A stream with audios only must raise AudioEvent rather than AudioSubtitleEvent.
        manager.add(title(14, "audios.m3u8"))
        until("the audio choice") { events.any { it is AudioEvent } }
        pick(events.filterIsInstance<AudioEvent>().single().audios, "en")
        until("downloaded") { state(14) == "DOWNLOADED" }
        assertTrue(bytes("audio_en.aac").contentEquals(File(root, "14/audio.aac").readBytes()))

        // A stream with one audio and one subtitle must raise SubtitlesEvent.
        manager.add(title(15, "subtitles.m3u8"))
        until("the subtitle choice") { events.any { it is SubtitlesEvent } }
        pick(events.filterIsInstance<SubtitlesEvent>().single().subtitles, "es")
        until("downloaded") { state(15) == "DOWNLOADED" }
        assertTrue(File(root, "15/subtitle.vtt").exists())
    }

    @Test
    fun aRefusedLicenceFailsTheDownload() {
        // 800000 matches the lowest variant exactly, and no licence is granted for item 13.
        manager.preferredBitrate = 800000
        manager.networkObserver.onChanged(ConnectedState(true))
        manager.add(title(13))
        until("the language choice") { events.any { it is AudioSubtitleEvent } }
        // Starts the download directly instead of through the language dialog.
        manager.startDownload(13)

        until("failed") { state(13) == "FAILED" }
        assertEquals("Licence Error", stored(13)!!.downloadItemInfo!!.errorMessage)
        // Exactly one licence call is expected, so the failure must not be retried.
        assertEquals(1, backend.server.calls("licence"))
    }

    private fun jobParameters(): JobParameters {
        // Takes the constructor with the most parameters and fills each with 0, 0L, false or null,
        // only so that onStartJob has a JobParameters argument.
        val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        constructor.isAccessible = true
        return constructor.newInstance(*constructor.parameterTypes.map {
            when (it) {
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }.toTypedArray()) as JobParameters
    }

    @Test
    fun theNetworkWatchPausesAndResumesTheQueue() {
        // Starting the job service registers its network callbacks, which the test then calls by
        // hand.
        val service = Robolectric.buildService(NetworkSchedulerService::class.java).create().get()
        service.onStartJob(jobParameters())
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val wifi = ShadowNetwork.newInstance(1)
        connectivity.addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        manager.add(title(12))

        // Losing Wi-Fi on every registered callback must pause the manager and persist
        // PAUSED_BY_NET.
        connectivity.networkCallbacks.forEach { it.onLost(wifi) }
        until("paused by the network") { manager.isPaused }
        assertFalse(manager.isNetworkConnected)
        assertEquals("PAUSED_BY_NET", stored(12)!!.downloadItemInfo!!.state)

        connectivity.networkCallbacks.forEach { it.onAvailable(wifi) }
        until("resumed") { !manager.isPaused }
        assertTrue(manager.isNetworkConnected)
        // After the network returns, the state only has to leave PAUSED_BY_NET; no particular next
        // state is required.
        until("the queue went on") { state(12) != "PAUSED_BY_NET" }
    }
}
