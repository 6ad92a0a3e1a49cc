/*
 * Binds one downloadable VoD item to a landscape card. setView clears the old content, sizes the
 * card and its text from the width, and fills the image, logo, titles, duration and size. It then
 * attaches the controller's click listeners and applies the download overlay. setD2PView reapplies
 * only that overlay, so a state or progress change does not reload the image. d2pUpdate decides
 * which overlay pieces show, and an expired licence takes precedence over the stored state.
 */
package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.common.controllers.cover.CoverController
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.widgets.images.networkimages.ChannelImageView
import com.melvero.mca.go.common.widgets.images.networkimages.LogoImageView
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.data.downloads.util.DownloadItemInfo
import com.melvero.mca.go.data.downloads.util.isFailed
import com.melvero.mca.go.data.downloads.util.isDownloadingState
import com.melvero.mca.go.data.downloads.util.isNotErrorState
import com.melvero.mca.go.data.downloads.util.isQueued
import com.melvero.mca.go.data.downloads.util.setImageFromState
import com.melvero.mca.go.utils.inflate
import com.melvero.mca.go.utils.isExpired
import com.melvero.mca.go.utils.setVisibility
import com.melvero.mca.go.utils.visible
import com.melvero.mca.gvpclient.cache.DistributorEntityProvider
import com.melvero.mca.gvpclient.cache.ItaasProducerProvider
import com.melvero.mca.gvpclient.model.interfaces.ChannelItem
import com.melvero.mca.gvpclient.model.interfaces.LogoItem
import com.melvero.mca.gvpclient.model.interfaces.LandscapeCoverItem
import com.melvero.mca.gvpclient.model.type.CommercializationType
import com.melvero.mca.gvpclient.model.type.MovieType
import ec.movistar.go.R
import ec.movistar.go.R.id as ViewIds

/**
 * Landscape cover card for one downloadable VoD item: the item's landscape image with its title,
 * duration and size over it, and the download state on top. setView sizes the card from the
 * width it is given.
 */
class D2PLandscapeCoverLayout : FrameLayout {

    /**
     * Every constructor inflates the same layout, so the findViewById lookups below find their
     * children however the view is created.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.widget_cover_landscape_d2p, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.widget_cover_landscape_d2p, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.widget_cover_landscape_d2p, true)
    }

    /**
     * Clears the previous item first, so a reused view never mixes two items. Click listeners are
     * attached only when controller is non-null.
     */
    fun setView(vodItem: VodPlayableItem, width: Int, controller: CoverController?, position: Int, analyticsContentType: AnalyticsContentType) {
        clearViews()
        // Height follows a 1.78 aspect ratio, truncated: width 356 gives height 200.
        val height = (width / 1.78).toInt()
        setSize(width, height)
        // The cast throws if the item is not a LandscapeCoverItem. The cover then loads at the
        // computed size.
        findViewById<CoverImageView>(ViewIds.image_cover_landscape).loadCover(vodItem as LandscapeCoverItem, width, height)

        // Catch-up items show the distributor's channel image, all other items the producer logo.
        if (vodItem.commercializationType == CommercializationType.NETWORK_CATCHUP) {
            // A null result from the distributor lookup makes setChannelImage leave the channel
            // image empty. true asks for the error image when the logo fails to load.
            val distributor = DistributorEntityProvider.getDistributorEntity(vodItem.distributor?.title) as ChannelItem?
            findViewById<ChannelImageView>(ViewIds.image_channel_cover).setChannelImage(distributor, true, ImageView.ScaleType.FIT_END)
        } else {
            // A null producer makes setLogoImage hide the logo view.
            val producerEntity = ItaasProducerProvider.getProducer(vodItem.providerId) as LogoItem?
            findViewById<LogoImageView>(ViewIds.image_logo_cover).setLogoImage(producerEntity)
        }

        // Title: episodes and series with season and episode number, and the series' title below.
        val title = findViewById<DecoratorTextView>(ViewIds.text_title_cover_vod)
        when (vodItem.movieType) {
            MovieType.MOVIE -> title.setTitleText(vodItem.title)
            MovieType.EPISODE,
            MovieType.SERIES -> {
                // Season, episode and title fill the downloads_serie_title format as three
                // arguments, with the numbers converted to strings.
                title.setTitleText(context.resources.getString(R.string.downloads_serie_title, vodItem.seasonNumber.toString(), vodItem.episodeNumber.toString(), vodItem.title))
                // The series line stays hidden, as clearViews left it, unless the series title is
                // non-null and non-empty. When shown, it is filled from the whole item rather than
                // from that string.
                vodItem.seriesTitle?.let {
                    if (it.isNotEmpty()) {
                        val titleSerie = findViewById<DecoratorTextView>(ViewIds.text_title_serie_cover_portrait)
                        titleSerie.setVisibility(true)
                        titleSerie.setSubtitleText(vodItem)
                    }
                }
            }
            else -> title.setTitleText("UNKNOWN")
        }

        findViewById<DecoratorTextView>(ViewIds.text_duration_cover_vod).setMinutesText(vodItem.duration)
        // Without download info or a size, the size text stays empty from clearViews.
        vodItem.downloadItemInfo?.size?.let {
            findViewById<DecoratorTextView>(ViewIds.text_size_cover_vod).setSizeText(it)
        }
        // With a null controller no listener is attached. Otherwise the card, the options button
        // and the shadow each get a listener built from the same controller, item, position and
        // content type.
        if (controller != null) {
            this.setOnClickListener(D2PLandscapeCoverPrimaryClickListener(controller, this, vodItem, position, analyticsContentType))
            findViewById<ImageView>(ViewIds.download_options_button).setOnClickListener(D2PLandscapeCoverSecondaryClickListener(controller, this, vodItem, position, analyticsContentType))
            findViewById<ConstraintLayout>(ViewIds.shadow).setOnClickListener(D2PLandscapeCoverConditionalClickListener(controller, this, vodItem, position, analyticsContentType))
        }
        // Download state last: it decides the shadow and error overlays over the bound content.
        d2pUpdate(vodItem.downloadItemInfo)
    }

    /**
     * Refreshes only the download overlay, leaving image, texts and listeners as bound.
     */
    fun setD2PView(vodItem: VodPlayableItem) {
        d2pUpdate(vodItem.downloadItemInfo)
    }

    /**
     * Empties the image, texts and logos and hides the series line. The download overlay is left
     * alone, since d2pUpdate sets it at the end of setView.
     */
    fun clearViews() {
        findViewById<CoverImageView>(ViewIds.image_cover_landscape).clearCover()
        findViewById<DecoratorTextView>(ViewIds.text_title_cover_vod).text = ""
        findViewById<DecoratorTextView>(ViewIds.text_title_serie_cover_portrait).text = ""
        findViewById<DecoratorTextView>(ViewIds.text_title_serie_cover_portrait).setVisibility(false)
        findViewById<DecoratorTextView>(ViewIds.text_duration_cover_vod).text = ""
        findViewById<DecoratorTextView>(ViewIds.text_size_cover_vod).text = ""
        // ChannelImageView.clear only empties the image, while LogoImageView.clear also hides the
        // view.
        findViewById<ChannelImageView>(ViewIds.image_channel_cover).clear()
        findViewById<LogoImageView>(ViewIds.image_logo_cover).clear()
    }

    private fun setSize(width: Int, height: Int) {
        // Existing layout params are updated in place. A view without any gets new ones of the
        // same size.
        layoutParams?.apply {
            this.width = width
            this.height = height
        } ?: run { layoutParams = ViewGroup.LayoutParams(width, height) }
        // Logo and channel image are 15% of the card's height, with a margin of 20% of theirs.
        val logoHeight = (height * LOGO_FACTOR).toInt()
        val margin = (logoHeight * MARGIN_FACTOR).toInt()
        // A card under 7 px high gives a logo height of 0, which setHeight ignores. The margins go
        // on the top and right only.
        findViewById<LogoImageView>(ViewIds.image_logo_cover).apply {
            setHeight(logoHeight)
            (layoutParams as? MarginLayoutParams)?.setMargins(0, margin, margin, 0)
        }
        findViewById<ChannelImageView>(ViewIds.image_channel_cover).apply {
            setHeight(logoHeight)
            (layoutParams as? MarginLayoutParams)?.setMargins(0, margin, margin, 0)
        }
        // Text sizes follow the width, as on the other landscape covers.
        val titleTextSize = (0.06 * width).toInt()
        val subtitleTextSize = (0.045 * width).toInt()
        findViewById<DecoratorTextView>(ViewIds.text_title_cover_vod).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        findViewById<DecoratorTextView>(ViewIds.text_title_serie_cover_portrait).setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())
        findViewById<DecoratorTextView>(ViewIds.text_duration_cover_vod).setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())
        findViewById<DecoratorTextView>(ViewIds.text_size_cover_vod).setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())
    }

    /**
     * An expired licence overrides the stored state: failed image and the licence error.
     */
    private fun d2pUpdate(downloadItemInfo: DownloadItemInfo?) {
        // Returning here keeps the stored state, progress and error message from overriding the
        // licence error.
        if (downloadItemInfo != null && downloadItemInfo.licenceDate.isExpired()) {
            // The FAILED image is drawn at the big progress size here, unlike the image sizes that
            // setD2PImage uses.
            findViewById<ImageView>(ViewIds.image_download_episode).setImageFromState("FAILED", R.dimen.downloads_progress_big)
            findViewById<ImageView>(ViewIds.image_download_episode).setVisibility(true)
            findViewById<ProgressBar>(ViewIds.download_circular_progress_queued).setVisibility(false)
            findViewById<ProgressBar>(ViewIds.download_circular_progress_options).setVisibility(false)
            findViewById<ConstraintLayout>(ViewIds.shadow).setVisibility(true)
            findViewById<ConstraintLayout>(ViewIds.error_cover_vod).setVisibility(true)
            findViewById<DecoratorTextView>(ViewIds.text_error_cover_vod).text = context.getString(R.string.downloads_expirence_licence)
            return
        }
        // No download info falls back to the state string UNKNOWN, which then goes through the
        // same state checks.
        val downloadState = downloadItemInfo?.state ?: "UNKNOWN"
        // For a state that is not queued, a non-error state shows the options progress and the
        // smaller image, while an error state hides the progress and uses the big image.
        val isExpanded = downloadState.isNotErrorState()
        setD2PImage(downloadState, isExpanded)
        // The shadow and its text show together only when isFailed or isDownloadingState holds. A
        // hidden shadow takes no clicks, so its listener from setView acts only then.
        val shadowVisibility = downloadState.isFailed() || downloadState.isDownloadingState()
        findViewById<ConstraintLayout>(ViewIds.shadow).setVisibility(shadowVisibility)
        findViewById<View>(ViewIds.shadow_text).setVisibility(shadowVisibility)
        // A null progress leaves the bar at its last value.
        downloadItemInfo?.progress?.let {
            findViewById<ProgressBar>(ViewIds.download_circular_progress_options).progress = it
        }
        findViewById<ConstraintLayout>(ViewIds.error_cover_vod).setVisibility(downloadState.isFailed())
        // Without download info the error text is set to null.
        findViewById<DecoratorTextView>(ViewIds.text_error_cover_vod).text = downloadItemInfo?.errorMessage
    }

    /**
     * The queued spinner and the state image are mutually exclusive.
     */
    private fun setD2PImage(downloadState: String, isExpanded: Boolean) {
        // The progress container is always made visible; only its children switch.
        findViewById<ConstraintLayout>(ViewIds.progress_container).visible()
        val queued = downloadState.isQueued()
        findViewById<ProgressBar>(ViewIds.download_circular_progress_queued).setVisibility(queued)
        findViewById<ImageView>(ViewIds.image_download_episode).setVisibility(!queued)
        // When queued, only the queued spinner shows. Otherwise the state image shows, plus the
        // options bar when the state is not an error.
        findViewById<ProgressBar>(ViewIds.download_circular_progress_options).setVisibility(!queued && isExpanded)
        if (!queued) {
            // Non-error states use downloads_image, and error states use downloads_image_big.
            findViewById<ImageView>(ViewIds.image_download_episode).setImageFromState(downloadState, if (isExpanded) R.dimen.downloads_image else R.dimen.downloads_image_big)
        }
    }

    companion object {
        /**
         * Fractions of the card height for the logo, and of the logo height for its margin.
         */
        private val LOGO_FACTOR = 0.15
        private val MARGIN_FACTOR = 0.2
    }
}
