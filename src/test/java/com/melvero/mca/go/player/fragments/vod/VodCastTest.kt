/*
 * Two tests, each starting with no home activity and fresh cast singletons, because newProcess
 * runs both before and after every test. Each signs ana in, grants licence rights for 3201 and the
 * Bluetooth permission, and builds HomeActivity. The first plays episode 3201 locally past the PIN
 * dialog and casts it from the toolbar's chooser. It then checks the receiver got exactly one load
 * and the local player was released, and finally disconnects and checks local playback comes back.
 * The second connects first, then plays from the episode's detail page. Every dialog is fetched
 * through dialog(), the latest one that is showing.
 */
package com.melvero.mca.go.player.fragments.vod

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.melvero.mca.go.application.PayTVApplication
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.eventbus.events.DownloadRequestEvent
import com.melvero.mca.go.eventbus.events.ProductEvent
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.live.detail.VodDetailFragment
import com.melvero.mca.go.player.ui.modes.PlaybackLocation
import com.melvero.mca.gvpclient.Backend
import com.melvero.mca.gvpclient.model.AgeRating
import com.melvero.mca.gvpclient.model.Media
import com.melvero.mca.gvpclient.model.type.DrmType
import com.melvero.mca.gvpclient.model.type.ItemType
import com.melvero.mca.gvpclient.model.type.MediaType
import com.melvero.mca.gvpclient.model.type.MovieType
import com.melvero.mca.gvpclient.model.type.ProductType
import com.melvero.mca.gvpclient.model.type.StreamingType
import ec.movistar.go.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** J7 from the toolbar: an episode playing is sent once to the receiver picked with the cast button, and casting stops from it. */
@RunWith(RobolectricTestRunner::class)
class VodCastTest {
    /**
     * The backend stub is the test's rule, so each test gets a new one.
     */
    @get:Rule val backend = Backend()
    /**
     * It is nullable so that newProcess can run before any activity exists.
     */
    private var home: ActivityController<HomeActivity>? = null

    /**
     * One method for both hooks, so cast state or a live activity left by an earlier test cannot
     * carry into this one.
     */
    @Before
    @After
    fun newProcess() {
        home?.let { runCatching { it.pause().stop().destroy() } }
        home = null
        CastManager.reset()
        CastContext.reset()
    }

    /**
     * Waits for the most recently created dialog to be showing, so a dialog opened later replaces
     * the earlier one as the result.
     */
    private fun dialog(): AlertDialog = backend.await { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.takeIf { it.isShowing } }

    @Test
    fun castsThePlayingEpisodeFromTheCastButtonAndStops() {
        backend.signIn("ana")
        backend.server.grantLicence("3201", 4102444800000)
        shadowOf(backend.context as android.app.Application).grantPermissions(android.Manifest.permission.BLUETOOTH_ADMIN)
        // The shadow player can only prepare URLs it knows. This one must match the URL the app
        // builds from the stub's base, and it lasts 600_000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${backend.server.baseUrl()}/media/EPI3201.mp4"), ShadowMediaPlayer.MediaInfo(600_000, 0))
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle())).setup()
        val activity = home!!.get()
        // The cast item is only used once it is visible.
        val cast = backend.await { activity.castMenuItem?.takeIf { it.isVisible } }

        val episode = VodPlayableItem().apply {
            itemId = 3201; title = "Los Andes 1x01"; seriesTitle = "Los Andes"; movieType = MovieType.EPISODE; itemType = ItemType.EPI
            seriesId = 3001; episodeNumber = 1; ageRating = AgeRating()
            // One media entry: DASH AVC with Widevine.
            medias = mutableListOf(Media().apply { id = 3201; quality = 2; type = MediaType.MOVIE.value(); playType = StreamingType.DASHAVC.value(); drm = DrmType.DASH_WIDEVINE.value() })
        }
        // Posting this event opens the VOD player, which is found by its PLAY_VOD tag.
        EventBus.getDefault().post(DownloadRequestEvent(episode, MediaType.MOVIE, "track", "ux"))
        val fragment = backend.await { activity.supportFragmentManager.findFragmentByTag(DrawerSection.PLAY_VOD.name) as VodPlayerFragment? }
        // The PIN dialog is the one whose view is an EditText; 1234 is entered as ana's PIN.
        val pin = backend.await { dialog().takeIf { shadowOf(it).view is EditText } }
        (shadowOf(pin).view as EditText).setText("1234")
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        backend.await { fragment.player?.takeIf { it.isPlaying } }

        // The cast button opens the receiver chooser, whose first entry must be the stub's device.
        cast.actionView.performClick()
        val chooser = dialog()
        assertEquals("Salón", chooser.listView.adapter.getItem(0))
        shadowOf(chooser).clickOnItem(0)

        // The session shows up asynchronously after the pick, hence the wait.
        val session = backend.await { CastContext.getSharedInstance(activity).sessionManager.currentCastSession }
        val remote = session.remoteMediaClient
        backend.await { fragment.playerView.takeIf { it.location == PlaybackLocation.REMOTE } }
        // Runs pending main-looper work once the view is remote, so the load count below includes
        // any load still queued.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, remote.loadCount)
        assertEquals("3201", remote.mediaInfo.contentId)
        assertEquals("Los Andes 1x01", remote.mediaInfo.metadata.getString(MediaMetadata.KEY_TITLE))
        // With the episode on the receiver, the fragment holds no local player.
        assertNull(fragment.player)

        // While connected, the cast button opens a dialog whose positive button stops casting.
        cast.actionView.performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        backend.await { CastContext.getSharedInstance(activity).takeIf { it.castState == CastState.NOT_CONNECTED } }
        // After disconnecting, the receiver is idle and the episode plays on the device again.
        assertEquals(MediaStatus.PLAYER_STATE_IDLE, remote.mediaStatus.playerState)
        backend.await { fragment.player?.takeIf { it.isPlaying } }
    }

    @Test
    fun reproducirOnADetailPagePlaysTheEpisodeOnTheReceiverPickedWithTheCastButton() {
        backend.signIn("ana")
        backend.server.grantLicence("3201", 4102444800000)
        shadowOf(backend.context as android.app.Application).grantPermissions(android.Manifest.permission.BLUETOOTH_ADMIN)
        (backend.context as PayTVApplication).initDownloadManager()  // the splash's part
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtras(HomeActivity.getBundle())).setup()
        val activity = home!!.get()
        // Here the receiver is connected before any title is opened.
        backend.await { activity.castMenuItem?.takeIf { it.isVisible } }.actionView.performClick()
        shadowOf(dialog()).clickOnItem(0)
        val remote = backend.await { CastContext.getSharedInstance(activity).sessionManager.currentCastSession }.remoteMediaClient

        // Opens the detail page for product 3201, found by its VOD_DETAIL tag.
        EventBus.getDefault().post(ProductEvent(3201, ProductType.MOVIE, "track", "ux", null))
        val page = activity.supportFragmentManager.findFragmentByTag(DrawerSection.VOD_DETAIL.name) as VodDetailFragment
        val buttons = page.view!!.findViewById<RecyclerView>(R.id.buttons_vod_detail)
        // The first button's label names the Chromecast, which shows the page knows a session is
        // connected.
        val play = backend.await { (buttons.getChildAt(0) as? ViewGroup)?.takeIf { (it.getChildAt(0) as TextView).text == "Reproducir T1 E1 en Chromecast" } }
        play.performClick()

        // Pressing it must load 3201 on the receiver, with no local playback in between.
        backend.await { remote.mediaInfo?.takeIf { it.contentId == "3201" } }
        assertEquals("Los Andes 1x01", remote.mediaInfo.metadata.getString(MediaMetadata.KEY_TITLE))
    }
}
