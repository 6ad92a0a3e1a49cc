/*
 * Hosts VodPlayerFragment in a bare FragmentActivity, with ana signed in, a session open against
 * the backend stub and licence rights for 2001, 3201 and 3202 granted before each test. Helpers
 * build DASH/Widevine titles, register media durations with the shadow player, add the fragment
 * synchronously, get past the PIN dialog and wait for playback. advance() moves the main looper's
 * clock so timed behaviour, such as heartbeats or the next-episode countdown, happens without real
 * waiting. tearDown clears every system property a test may set, since they are process-wide.
 */
package com.melvero.mca.go.player.fragments.vod

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.widget.EditText
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.player.events.controls.AudioSubtitleItemClickEvent
import com.melvero.mca.go.player.events.controls.PlayButtonClickEvent
import com.melvero.mca.go.player.events.controls.QualityItemClickEvent
import com.melvero.mca.go.player.resume.GetResumeDataListener
import com.melvero.mca.go.player.resume.MovieResumeDataManager
import com.melvero.mca.go.player.resume.ResumeDataManager
import com.melvero.mca.go.player.tracks.PlaybackTracks
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.model.AgeRating
import com.melvero.mca.gvpclient.model.Media
import com.melvero.mca.gvpclient.model.interfaces.ResumeItem
import com.melvero.mca.gvpclient.model.type.DrmType
import com.melvero.mca.gvpclient.model.type.ItemType
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.gvpclient.model.type.MovieType
import com.melvero.mca.gvpclient.model.type.StreamingType
import com.melvero.mca.gvpclient.openSession
import com.melvero.mca.gvpclient.request.uniapi.playback.PlaybackHeartBeatMediaRequest
import com.melvero.mca.gvpclient.run
import com.melvero.mca.gvpclient.throwables.gvp.GvpException
import com.melvero.mca.player.model.type.TrackType
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.greenrobot.eventbus.EventBus
import java.time.Duration
import android.os.Looper

/** The VOD player (J1-J6) over the player wrapper, with the backend replacement serving. */
@RunWith(RobolectricTestRunner::class)
class VodPlayerFragmentTest {
    @get:Rule val backend = Backend()
    /**
     * Built here but set up in setUp, after ana's session is open.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java)
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // Points the app's server setting at the stub; tests may also set downloadEnabled and
        // licenseServer, and all three are cleared after each test.
        System.setProperty("paytv.server", backend.server.baseUrl())
        // the titles the tests play get their licence rights
        listOf("2001", "3201", "3202").forEach { backend.server.grantLicence(it, 4102444800000) }
        backend.signIn("ana")
        backend.openSession()
        activity = host.setup().get()
    }

    @After
    fun tearDown() {
        System.clearProperty("paytv.server")
        System.clearProperty("paytv.downloadEnabled")
        System.clearProperty("paytv.licenseServer")
        host.pause().stop().destroy()
        PlaybackContinuation.clear()
    }

    /**
     * Every media is DASH AVC with Widevine; only the id and the quality vary.
     */
    private fun media(id: Long, quality: Int) = Media().apply {
        this.id = id; this.quality = quality; type = MediaType.MOVIE.value()
        playType = StreamingType.DASHAVC.value(); drm = DrmType.DASH_WIDEVINE.value()
    }

    /**
     * The item type follows the kind: EPISODE gives EPI, anything else MOV. The title is "T" plus
     * the id, e.g. 2001 gives "T2001".
     */
    private fun title(id: Long, kind: MovieType, vararg medias: Media) = VodPlayableItem().apply {
        itemId = id; title = "T$id"; movieType = kind; itemType = if (kind == MovieType.EPISODE) ItemType.EPI else ItemType.MOV
        this.medias = medias.toMutableList(); ageRating = AgeRating()
    }

    /** Opens the player on the item; each media file lasts durationMs. */
    private fun open(item: VodPlayableItem, durationMs: Int = 600_000): VodPlayerFragment {
        // All three files are registered on every open, whichever item plays, and with the same
        // duration.
        for (name in listOf("MOV2001", "MOV2003", "EPI3201")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${backend.server.baseUrl()}/media/$name.mp4"), ShadowMediaPlayer.MediaInfo(durationMs, 0))
        }
        val fragment = VodPlayerFragment.newInstance(item, MediaType.MOVIE, "track", "ux")
        // commitNow attaches the fragment before open returns, so callers can use it at once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun dialog(): AlertDialog = backend.await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.takeIf { it.isShowing } }

    /** The parental PIN dialog comes first (ana's PIN is on); her PIN is entered. */
    private fun enterPin() {
        val pin = backend.await { dialog().takeIf { shadowOf(it).view is EditText } }
        (shadowOf(pin).view as EditText).setText("1234")
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun playing(fragment: VodPlayerFragment) = backend.await { fragment.player?.takeIf { it.isPlaying } }

    /**
     * Advances the paused main looper's clock by the given seconds, running every task that falls
     * due.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Turns the callback into a value: the saved time, 0 if there is none, or -2 on failure. Since
     * every callback sets a non-null value, the await always ends once one runs.
     */
    private fun resumePoint(item: VodPlayableItem): Int {
        var got: Int? = null
        ResumeDataManager.getMovieResumeData(backend.context, item, object : GetResumeDataListener {
            override fun onResumeDataSuccess(resumeDataArray: ResumeItem?) { got = resumeDataArray?.time ?: 0 }
            override fun onResumeDataFailed(playableId: String, exception: GvpException?) { got = -2 }
        })
        return backend.await { got }
    }

    @Test
    fun playsATitleFromItsResumePoint() {
        val movie = title(2001, MovieType.MOVIE, media(2001, 2))
        // Saves 300 s as the resume point. A failure throws, so the test stops there.
        ResumeDataManager.setMovieResumeData(backend.context, movie, PlaybackTracks(), 300, object : MovieResumeDataManager {
            override fun notifyFailure(requestName: String?, exception: GvpException) = throw AssertionError(exception)
        })
        // The read is repeated until the backend reports the saved 300.
        backend.await { resumePoint(movie).takeIf { it == 300 } }

        val fragment = open(movie)
        enterPin()
        // The resume offer only counts once the fragment holds position 300; the message must show
        // it as 0:05:00.
        val resume = backend.await { dialog().takeIf { fragment.position == 300 } }
        assertTrue(shadowOf(resume).message.contains("0:05:00"))
        resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val player = playing(fragment)
        // currentPosition is in milliseconds, so 300_000 / 1000 gives 300.
        assertEquals(300L, player.currentPosition / 1000)
        // The media URL is filled in from the stub's base when playback is set up.
        assertEquals("${backend.server.baseUrl()}/media/MOV2001.mp4", movie.medias[0].url)
    }

    @Test
    fun aTitleWithoutGrantedLicenceRightsDoesNotPlay() {
        // setUp grants no licence rights for 2003.
        val fragment = open(title(2003, MovieType.MOVIE, media(2003, 2)))
        enterPin()
        // the user taps play while the licence is asked for
        backend.await { backend.server.calls("licence").takeIf { it == 1 } }
        EventBus.getDefault().post(PlayButtonClickEvent())
        assertFalse(fragment.player.isPlaying)
        backend.await { fragment.player?.takeIf { it.engine == null } }
        assertFalse(fragment.player.isPlaying)
    }

    @Test
    fun anEmptyLicenceServerSettingPlaysNoProtectedTitle() {
        // With the licence server setting empty, sources are set but no engine is made.
        System.setProperty("paytv.licenseServer", "")
        val fragment = open(title(2001, MovieType.MOVIE, media(2001, 2)))
        enterPin()
        backend.await { fragment.player?.takeIf { it.sourceUrls != null && it.engine == null } }
        assertFalse(fragment.player.isPlaying)
    }

    /** Starts the movie from the beginning (no resume point) past the PIN. */
    private fun startMovie(item: VodPlayableItem, durationMs: Int = 600_000): VodPlayerFragment {
        val fragment = open(item, durationMs)
        enterPin()
        playing(fragment)
        return fragment
    }

    @Test
    fun reportsProgressSavesTheResumePointAndStopsWhenAnotherDeviceTakesTheStream() {
        // 2003 gets its rights here, since setUp does not grant them.
        backend.server.grantLicence("2003", 4102444800000)
        val movie = title(2003, MovieType.MOVIE, media(2003, 2))
        val fragment = startMovie(movie)
        // 61 s of player time pass, so at least one heartbeat reaches the backend, and the last
        // one names 2003.
        advance(61)
        val beats = backend.await { backend.server.heartbeats("ana").takeIf { it.isNotEmpty() } }
        assertEquals("2003", beats.last()["movieId"])

        // Pausing the host must leave a resume point above 0 on the backend.
        host.pause()
        backend.await { resumePoint(movie).takeIf { it > 0 } }

        // A beat for 2001 under another play session id. After it, the fragment's own progress
        // report must bring up the kick-out error.
        val other = PlaybackHeartBeatMediaRequest(GvpClient.getSession(), "2001", "2001", "0", "60", 0)
        other.addHeader("X-PlaySessionId", "other-device")
        backend.run<Boolean>(other)
        fragment.reportProgress()
        backend.await { fragment.playerView.takeIf { it.isErrorShown } }
        assertEquals(activity.getString(R.string.player_error_heartbeat_kickout), fragment.playerView.errorText)
    }

    /**
     * The id is 3200 plus the number, e.g. episode(1) is 3201, both in series 3001.
     */
    private fun episode(number: Long) = title(3200 + number, MovieType.EPISODE, media(3200 + number, 2)).apply { seriesId = 3001; episodeNumber = number }

    /** The user's tags as the backend keeps them. */
    private fun tags(): String = java.net.URL("${backend.server.baseUrl()}/uniapi/UserService.svc/GetUserTags?token=${GvpClient.getSession().accessToken.token}").readText()

    @Test
    fun tagsAnEpisodeWatchedAndFollowsItsSeries() {
        startMovie(episode(1))
        // After 62 s the tags must hold both the episode id 3201 and the series id 3001.
        advance(62)
        backend.await { tags().takeIf { it.contains("3201") && it.contains("3001") } }
    }

    @Test
    fun offersTheNextEpisodeNearTheEndAndPlaysItWhenTheCountdownEnds() {
        System.setProperty("paytv.downloadEnabled", "false")
        // The file lasts 100_000 ms, i.e. 100 s. The season must be loaded first, and advancing 97
        // s brings playback near the end.
        val fragment = startMovie(episode(1), durationMs = 100_000)
        backend.await { fragment.season }
        advance(97)
        assertTrue(fragment.playerView.isBingeWatchingActive)
        val view = fragment.playerView
        // The countdown button is the first visible Button directly under the player view.
        val next = (0 until view.childCount).map { view.getChildAt(it) }.first { it is android.widget.Button && it.visibility == android.view.View.VISIBLE } as android.widget.Button
        assertEquals("Siguiente episodio en 10 s", next.text.toString())
        // After the 10 s countdown, the fragment holds episode 2: 3200 + 2 = 3202.
        advance(10)
        assertEquals(3202L, fragment.playableItem.itemId)
    }

    @Test
    fun switchesQualityAudioAndSubtitles() {
        // Two media entries: 2001 at quality 2 and 2003 at quality 3.
        val fragment = startMovie(title(2001, MovieType.MOVIE, media(2001, 2), media(2003, 3)))
        EventBus.getDefault().post(QualityItemClickEvent(0, 2003))
        // After the quality pick, the player must report index 0 and be playing again.
        backend.await { fragment.player?.takeIf { it.selectedIndex == 0 && it.isPlaying } }
        EventBus.getDefault().post(AudioSubtitleItemClickEvent(TrackType.AUDIO, "eng"))
        EventBus.getDefault().post(AudioSubtitleItemClickEvent(TrackType.SUBTITLE, "spa"))
        // Audio and subtitle picks are kept in playerSettings as language codes.
        assertEquals("eng", fragment.playerSettings.audioCodeTrackSelected)
        assertEquals("spa", fragment.playerSettings.subtitleCodeTrackSelected)
    }
}
