/*
 * Builds each cover layout on a bare activity and checks what it shows and what its clicks report,
 * with images served by a local BackendServer. Covers that load images first initialise
 * GlideImageLoader, then poll the main looper until the ImageView holds a BitmapDrawable, for at
 * most ten seconds. Live covers report plays through the default EventBus, where Plays catches
 * them. Download covers report clicks through a CoverController that records them in order.
 * Several covers are given a width of 356 and each ends at a height of 200.
 */
package com.melvero.mca.go.common.widgets.layouts

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melvero.mca.go.common.ui.image.GlideImageLoader
import com.melvero.mca.go.common.controllers.cover.CoverController
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.widgets.layouts.listeners.CoverActionListener
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo
import com.melvero.mca.gvpclient.model.type.MovieType
import android.widget.ProgressBar
import com.melvero.mca.go.eventbus.events.PlayLiveEvent
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.LiveSchedule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.gvpclient.model.interfaces.L7DItem
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel
import com.melvero.mca.gvpclient.model.itaas.ItaasImage
import com.melvero.mca.gvpclient.model.itaas.ItaasImages
import com.melvero.mca.gvpclient.model.itaas.ItaasLink
import com.melvero.mca.gvpclient.model.type.CommercializationType
import com.melvero.mca.stubs.backend.BackendServer
import ec.movistar.go.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoverLayoutsTest {

    /**
     * One server per test instance, stopped after each test.
     */
    private val server = BackendServer().start()
    /**
     * A fresh, fully set-up activity per test, used as the context for every layout.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = server.stop()

    /**
     * Wraps a URL in an ItaasImage, the form the catalogue's image lists take.
     */
    private fun image(url: String) = ItaasImage().apply { this.url = url }

    @Test
    fun bannerShowsItsImageAtTheBannerSizeAndTheRentalIcon() {
        GlideImageLoader.init(activity.applicationContext)
        val link = ItaasLink().apply {
            images = ItaasImages().apply { banners = listOf(image(server.baseUrl() + "/images/banner.png")) }
            // TVOD with commercialization id 7. The rental icon still shows even though a
            // subscription with id 7 is held.
            setCommercializationInfo(CommercializationType.TVOD, listOf(7L))
        }
        val banner = BannerCoverLayout(activity)

        // For a width of 356, the banner sets its own height to 200.
        banner.setLinkInfo(link, 356, listOf(Subscription(7L)))

        assertEquals(200, banner.layoutParams.height)
        assertEquals(View.VISIBLE, banner.commercializationIcon.visibility)
        val cover = banner.findViewById<ImageView>(R.id.image_cover_editorial)
        // Same wait as awaitBitmap: idle the main looper until Glide has set a bitmap, for up to
        // ten seconds.
        val end = System.currentTimeMillis() + 10000
        while (cover.drawable !is BitmapDrawable && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(cover.drawable is BitmapDrawable)

        // As SVOD, a held subscription 7 hides the icon, and with no subscriptions it shows again.
        // For SVOD, the icon therefore marks content that the given subscriptions do not cover.
        link.setCommercializationInfo(CommercializationType.SVOD, listOf(7L))
        banner.setLinkInfo(link, 356, listOf(Subscription(7L)))
        assertEquals(View.GONE, banner.commercializationIcon.visibility)
        banner.setLinkInfo(link, 356, emptyList())
        assertEquals(View.VISIBLE, banner.commercializationIcon.visibility)
    }

    private fun awaitBitmap(image: ImageView) {
        val end = System.currentTimeMillis() + 10000
        // Loaded images reach the view only through main-thread callbacks, so the looper is idled
        // between checks.
        while (image.drawable !is BitmapDrawable && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(image.drawable is BitmapDrawable)
    }

    @Test
    fun lastSevenDaysCoverShowsTheFrameTitleAndDateAndReportsTheClick() {
        GlideImageLoader.init(activity.applicationContext)
        val item = ItaasGenericCatalogItem().apply {
            id = 2001
            title = "Los Andes"
            // A set release date makes the date view visible.
            releaseDate = 1_700_000_000
            images = ItaasImages().apply { videoFrames = listOf(image(server.baseUrl() + "/images/frame.png")) }
        }
        val clicks = mutableListOf<Any>()
        val cover = L7DCoverLayout(activity)

        // Position 3 and the content type must pass through setView unchanged into onItemClicked.
        cover.setView(item, null, 356, false, object : CoverActionListener {
            override fun onItemClicked(item: L7DItem, position: Int, contentType: AnalyticsContentType) {
                clicks.addAll(listOf(item, position, contentType))
            }
        }, arrayListOf(), 3, AnalyticsContentType.UNKNOWN)

        assertEquals(200, cover.layoutParams.height)
        assertEquals("Los Andes", cover.findViewById<TextView>(R.id.text_title_cover_l7d).text.toString())
        assertEquals(View.VISIBLE, cover.findViewById<View>(R.id.text_releasedate_cover_l7d).visibility)
        awaitBitmap(cover.findViewById(R.id.image_cover_l7d))
        // A click on the whole cover, not on an inner view, reaches the listener.
        cover.performClick()
        assertEquals(listOf(item, 3, AnalyticsContentType.UNKNOWN), clicks)
    }

    /**
     * Collects PlayLiveEvents from the default bus. Its subscriber method is public, as EventBus's
     * lookup requires.
     */
    class Plays {
        val events = mutableListOf<PlayLiveEvent>()
        @Subscribe fun on(event: PlayLiveEvent) { events += event }
    }

    @Test
    fun epgCoverShowsAProgrammeOnNowPlayableAndOneToComeNot() {
        GlideImageLoader.init(activity.applicationContext)
        // Times are in seconds, like the schedule's start and end times.
        val now = System.currentTimeMillis() / 1000
        val onNow = LiveSchedule(11).apply {
            // Started 30 minutes ago and ends in 30, so progress is at the midpoint: 1800 of 3600
            // seconds, 50%.
            channelId = 101; ageRating = 12; startTime = now - 1800; endTime = now + 1800
            videoFrameImageUrl = server.baseUrl() + "/images/frame.png"
        }
        val channel = LiveChannel().apply { id = 101; mode = LiveChannel.LiveChannelMode.SUBSCRIBED_PLAYABLE }
        val cover = EPGCoverLayout(activity)
        // Fixes the cover's size before setCoverView, so the image is laid out at 400 by 225.
        cover.setSize(400, 225)
        val plays = Plays().also { EventBus.getDefault().register(it) }

        // The subscribed-playable channel makes the programme on now playable. Of the two strings,
        // only ux is checked, as the play event's uxReference.
        cover.setCoverView(onNow, channel, "track", "ux", null)

        assertEquals(View.VISIBLE, cover.findViewById<View>(R.id.button_play_cover_epg).visibility)
        assertEquals(View.VISIBLE, cover.findViewById<View>(R.id.image_age_rating_cover_epg).visibility)
        // The tolerance of 1 absorbs the seconds that pass between building the schedule and
        // reading progress.
        assertEquals(50.0, cover.getProgress(onNow, channel.mode).toDouble(), 1.0)
        awaitBitmap(cover.findViewById(R.id.image_cover_epg))
        cover.findViewById<View>(R.id.image_cover_epg).performClick()
        // Unregistered before the assertion, so a failure does not leave this subscriber on the
        // shared default bus.
        EventBus.getDefault().unregister(plays)
        assertEquals(listOf(101L to "ux"), plays.events.map { it.channelId to it.uxReference })

        // Starts in an hour, so there is no play button and the image stops taking clicks, which
        // means no play event can be raised.
        val upcoming = LiveSchedule(12).apply { channelId = 101; startTime = now + 3600; endTime = now + 7200 }
        cover.setCoverView(upcoming, channel, "track", "ux", null)
        assertEquals(View.GONE, cover.findViewById<View>(R.id.button_play_cover_epg).visibility)
        assertEquals(false, cover.findViewById<View>(R.id.image_cover_epg).isClickable)
    }

    @Test
    fun downloadCoverShowsTitleSizeProgressAndStateAndReportsClicks() {
        val item = VodPlayableItem().apply {
            itemId = 42; title = "Los Andes"; movieType = MovieType.MOVIE; duration = 5400
            // Size 1536.0, progress 40, state DOWNLOADING. The other positional fields are left
            // null or 0.
            downloadItemInfo = DownloadItemInfo(null, 1536.0, null, null, null, 40, 0, null, null, null, "DOWNLOADING", null, null, null)
        }
        val clicks = mutableListOf<String>()
        val controller = object : CoverController {
            override fun onPrimaryClick(item: VodPlayableItem?) { clicks += "primary ${item?.title}" }
            override fun onSecondaryClick(item: VodPlayableItem?) { clicks += "secondary ${item?.title}" }
            override fun onConditionalClick(item: VodPlayableItem?) { clicks += "conditional ${item?.title}" }
        }
        val cover = D2PVoDCoverLayout(activity)
        // Fixes the cover's width before setView.
        cover.setSize(360)

        cover.setView(item, controller, 2, AnalyticsContentType.UNKNOWN)

        assertEquals("Los Andes", cover.findViewById<TextView>(R.id.text_title_cover_vod).text.toString())
        assertTrue(cover.findViewById<TextView>(R.id.text_size_cover_vod).text.isNotEmpty())
        assertEquals(40, cover.findViewById<ProgressBar>(R.id.download_circular_progress_options).progress)
        // While downloading, the shadow overlay is visible, and it is what takes the conditional
        // click.
        assertEquals(View.VISIBLE, cover.findViewById<View>(R.id.shadow).visibility)
        // Three targets map to three callbacks: the whole cover to primary, the options button to
        // secondary, the shadow to conditional.
        cover.performClick()
        cover.findViewById<View>(R.id.download_options_button).performClick()
        cover.findViewById<View>(R.id.shadow).performClick()
        assertEquals(listOf("primary Los Andes", "secondary Los Andes", "conditional Los Andes"), clicks)

        // Mutates the same item and redraws through setD2PView alone. A FAILED state shows the
        // error panel with the item's own error message.
        item.downloadItemInfo.state = "FAILED"
        item.downloadItemInfo.errorMessage = "Sin espacio"
        cover.setD2PView(item)
        assertEquals(View.VISIBLE, cover.findViewById<View>(R.id.error_cover_vod).visibility)
        assertEquals("Sin espacio", cover.findViewById<TextView>(R.id.text_error_cover_vod).text.toString())
    }

    @Test
    fun landscapeDownloadCoverShowsTheItemAndSendsAnExpiredDownloadToTheDetail() {
        val item = VodPlayableItem().apply {
            itemId = 43; title = "Cumbres"; movieType = MovieType.MOVIE; duration = 5400
            // Licence date at the epoch with state DOWNLOADED, so the cover shows the
            // expired-licence text in its error view.
            downloadItemInfo = DownloadItemInfo(null, 900.0, null, null, null, 100, 0, null, java.util.Date(0), null, "DOWNLOADED", null, null, null)
        }
        val clicks = mutableListOf<String>()
        val controller = object : CoverController {
            override fun onPrimaryClick(item: VodPlayableItem?) { clicks += "primary" }
            override fun onSecondaryClick(item: VodPlayableItem?) { clicks += "secondary" }
            override fun onConditionalClick(item: VodPlayableItem?) { clicks += "conditional" }
        }
        val itemView = android.widget.FrameLayout(activity).apply {
            // The cover gets the id the holder looks up, inside a plain FrameLayout that serves as
            // the row view.
            addView(D2PLandscapeCoverLayout(activity).apply { id = R.id.widget_cover_landscape })
        }
        val holder = com.melvero.mca.go.common.adapters.covers.D2PLandscapeCoverViewHolder(itemView)

        // A width of 356 again gives a height of 200.
        holder.setView(item, 356, controller, 0, AnalyticsContentType.UNKNOWN)

        val cover = itemView.findViewById<View>(R.id.widget_cover_landscape)
        assertEquals(200, cover.layoutParams.height)
        assertEquals("Cumbres", cover.findViewById<TextView>(R.id.text_title_cover_vod).text.toString())
        assertEquals(activity.getString(R.string.downloads_expirence_licence), cover.findViewById<TextView>(R.id.text_error_cover_vod).text.toString())
        // With the licence expired, the shadow click goes to onPrimaryClick. After the switch to
        // DOWNLOADING, the same click goes to onConditionalClick, as the final list's order shows.
        cover.findViewById<View>(R.id.shadow).performClick()
        cover.findViewById<View>(R.id.download_options_button).performClick()
        // Clearing the licence date and moving to DOWNLOADING, then redrawing through the holder,
        // removes the error panel and keeps the shadow.
        item.downloadItemInfo.licenceDate = null
        item.downloadItemInfo.state = "DOWNLOADING"
        holder.setD2PView(item)
        assertEquals(View.GONE, cover.findViewById<View>(R.id.error_cover_vod).visibility)
        assertEquals(View.VISIBLE, cover.findViewById<View>(R.id.shadow).visibility)
        cover.findViewById<View>(R.id.shadow).performClick()
        assertEquals(listOf("primary", "secondary", "conditional"), clicks)
    }

    @Test
    fun channelCoverTakesTheIconElseTheBannerAndClears() {
        val channel = ItaasChannel().apply { images = ItaasImages().apply { banners = listOf(image("http://x/banner.png")) } }
        // With only a banner, the banner URL is used. Once an icon exists, the icon takes
        // precedence.
        assertEquals("http://x/banner.png", ChannelCoverLayout.getChannelImageUrl(channel))
        channel.images.icons = listOf(image("http://x/icon.png"))
        assertEquals("http://x/icon.png", ChannelCoverLayout.getChannelImageUrl(channel))

        val cover = ChannelCoverLayout(activity)
        cover.titleView.text = "Canal 7"
        // Once the channel image has finished loading, the title text is hidden and the image is
        // shown alone.
        ChannelImageListener(cover, channel).onFinished()
        assertEquals(View.GONE, cover.titleView.visibility)
        // clearContent empties the title text for reuse of the cover.
        cover.clearContent()
        assertEquals("", cover.titleView.text.toString())
    }

    @Test
    fun auraLabelShowsTheOfferType() {
        val label = AuraLabelDetailLayout(activity)

        // The TVOD state selects the TVOD label text.
        label.setState(CoverLayoutType.TVOD)

        assertEquals(activity.getString(R.string.aura_detail_tvod_label),
                label.findViewById<TextView>(R.id.aura_text_label).text.toString())
    }
}
