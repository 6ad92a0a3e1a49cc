/*
 * Shows one downloadable video item as a wide cover card: poster, producer or channel logo, title,
 * duration, size, and a download-status overlay with a progress ring, shadow and error text.
 * setSize stores mHeight and sizes the child views from the container width. setView reads mHeight
 * for the poster size, so setSize must run first. setView clears old values with reset, binds the
 * item and optional click listeners, then draws the download status through d2pUpdate. setD2PView,
 * setPaused and setResumed redraw only the download-status views and leave the rest of the card as
 * bound.
 */
package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.percent.PercentFrameLayout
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
import com.melvero.mca.gvpclient.model.type.CommercializationType
import com.melvero.mca.gvpclient.model.type.MovieType
import ec.movistar.go.R
import ec.movistar.go.R.id as ViewIds

class D2PVoDCoverLayout : FrameLayout {

    /**
     * Card height in pixels, set only by setSize as containerWidth / 1.78. It stays 0 until then,
     * so a setView call before setSize hands zero sizes to the poster.
     */
    private var mHeight: Int = 0

    /**
     * Every constructor inflates the same layout into this view. All the findViewById lookups
     * below rely on those children being present.
     */
    constructor(context: Context) : super(context){
        inflate(R.layout.widget_cover_vod_d2p, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.widget_cover_vod_d2p, true)

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.widget_cover_vod_d2p, true)

    }

    fun setView(vodItem: VodPlayableItem, controller: CoverController?, position: Int, analyticsContentType: AnalyticsContentType) {
        // Clearing first means a field the new item leaves unset, such as the size text when there
        // is no download info, does not keep the previous item's value.
        reset()
        // The poster is 0.68 of the card height wide, the same ratio setSize uses for
        // movieCoverWidth. For example, mHeight 337 gives a 229 by 337 poster.
        findViewById<MovieCoverLayout>(ViewIds.movie_cover_layout).setCover(vodItem, (mHeight * 0.68).toInt(), mHeight)

        // Catch-up items look up a channel by the distributor title and fill the channel image.
        // All other items look up a producer by providerId and fill the logo image.
        if(vodItem.commercializationType == CommercializationType.NETWORK_CATCHUP){
            val distributor = DistributorEntityProvider.getDistributorEntity(vodItem.distributor?.title) as ChannelItem?

            findViewById<ChannelImageView>(ViewIds.image_channel_cover).setChannelImage(distributor, true, ImageView.ScaleType.FIT_END)
        } else {
            val producerEntity = ItaasProducerProvider.getProducer(vodItem.providerId) as LogoItem?

            findViewById<LogoImageView>(ViewIds.image_logo_cover).setLogoImage(producerEntity)
        }

        // Title
        val movieType = vodItem.movieType
        // A null movieType, or any type other than MOVIE, EPISODE or SERIES, shows the literal
        // title "UNKNOWN".
        if (movieType != null) {
            when(movieType){
                MovieType.MOVIE -> {
                    findViewById<DecoratorTextView>(ViewIds.text_title_cover_vod).setTitleText(vodItem.title)
                    val titleSerie = findViewById<DecoratorTextView>(ViewIds.text_title_serie_cover_portrait)
                    titleSerie.setVisibility(false)

                }

                MovieType.EPISODE,
                MovieType.SERIES -> {
                    // Builds the title from a string resource with the season number, episode
                    // number and title, each passed as a string.
                    findViewById<DecoratorTextView>(ViewIds.text_title_cover_vod).setTitleText(context.resources.getString(R.string.downloads_serie_title, vodItem.seasonNumber.toString(),vodItem.episodeNumber.toString(), vodItem.title))

                    // The series subtitle is made visible and filled only when seriesTitle is
                    // non-null and non-empty.
                    vodItem.seriesTitle?.let {
                        if(it.isNotEmpty()) {
                            val titleSerie = findViewById<DecoratorTextView>(ViewIds.text_title_serie_cover_portrait)
                            titleSerie.setVisibility(true)
                            titleSerie.setSubtitleText(vodItem)
                        }
                    }

                }
                else ->findViewById<DecoratorTextView>(ViewIds.text_title_cover_vod).setTitleText("UNKNOWN")

            }
        } else findViewById<DecoratorTextView>(ViewIds.text_title_cover_vod).setTitleText("UNKNOWN")

        // Duration
        findViewById<DecoratorTextView>(ViewIds.text_duration_cover_vod).setMinutesText(vodItem.duration)
        // Size
        vodItem.downloadItemInfo?.size?.let {
            // Size text is set only when both downloadItemInfo and its size are non-null.
            // Otherwise it stays empty after reset.
            findViewById<DecoratorTextView>(ViewIds.text_size_cover_vod).setSizeText(it)
        }
        // All four listeners get the same controller, view, item, position and analytics type.
        // They differ only in the view they attach to: the whole card, the options button, the
        // shadow and the shadow text.
        if(controller != null) {
            // Click listener
            this.setOnClickListener(D2PVoDCoverPrimaryClickListener(controller, this, vodItem, position, analyticsContentType))
            findViewById<ImageView>(ViewIds.download_options_button).setOnClickListener(D2PVoDCoverSecondaryClickListener(controller, this, vodItem, position, analyticsContentType))
            findViewById<ConstraintLayout>(ViewIds.shadow).setOnClickListener(D2PVoDCoverTertiaryClickListener(controller, this, vodItem, position, analyticsContentType))
            findViewById<View>(ViewIds.shadow_text).setOnClickListener(D2PVoDCoverQuaternaryClickListener(controller, this, vodItem, position, analyticsContentType))
        }
        // Runs last, so the shadow, error and progress views reflect this item's download info
        // rather than the previous binding.
        d2pUpdate(vodItem.downloadItemInfo)
    }

    /**
     * Refreshes only the download-status views, without rebinding the poster, titles or listeners.
     */
    fun setD2PView(vodItem: VodPlayableItem) {
        d2pUpdate(vodItem.downloadItemInfo)
    }


    /**
     * Shows the paused image at the downloads_image size. It changes no visibility, progress value
     * or shadow.
     */
    fun setPaused() {
        findViewById<ImageView>(ViewIds.image_download_episode).setImageFromState("PAUSED_BY_USER", R.dimen.downloads_image)
    }

    /**
     * Passes the caller's state and flag straight to setD2PImage. Unlike d2pUpdate, it skips the
     * shadow, progress, error and licence-expiry handling.
     */
    fun setResumed(downloadState: String, isExpanded: Boolean) {
        setD2PImage(downloadState, isExpanded)
    }

    /**
     * All sizes come from containerWidth. For example, 600 gives mHeight 337, a poster 229 wide,
     * an info area 371 wide, info padding of 30 left and 15 right, a 36 px title and 27 px
     * subtitles.
     */
    fun setSize(containerWidth: Int) {
        // Calculate portrait mode size
        mHeight = (containerWidth/1.78).toInt()
        // Updates the existing layout params in place, or creates new ones when the view has none
        // yet.
        layoutParams?.apply{
            width = containerWidth
            height = mHeight
        } ?: run { layoutParams = ViewGroup.LayoutParams(containerWidth, mHeight) }
        // Logo
        findViewById<LogoImageView>(ViewIds.image_logo_cover).layoutParams?.let { it as? PercentFrameLayout.LayoutParams }?.apply {
            val logoHeight = (percentLayoutInfo.heightPercent * mHeight).toInt()
            findViewById<LogoImageView>(ViewIds.image_logo_cover).setHeight(logoHeight)
            val margin = (logoHeight * MARGIN_FACTOR).toInt()
            setMargins(0,margin,margin,0)
        }
        // Channel
        findViewById<ChannelImageView>(ViewIds.image_channel_cover).layoutParams?.let { it as? PercentFrameLayout.LayoutParams }?.apply {
            val channelHeight = (percentLayoutInfo.heightPercent * mHeight).toInt()
            findViewById<ChannelImageView>(ViewIds.image_channel_cover).setHeight(channelHeight)
            val margin = (channelHeight * MARGIN_FACTOR).toInt()
            setMargins(0,margin,margin,0)
        }

        // Portrait mode
        val movieCoverWidth = (mHeight * 0.68).toInt()
        (findViewById<MovieCoverLayout>(ViewIds.movie_cover_layout)).layoutParams?.let {
            it.width = movieCoverWidth
            it.height = mHeight
        }
        // Other infos layout
        (findViewById<ConstraintLayout>(ViewIds.linearlayout_info_cover_vod)).apply {
            val margin = (PADDING_FACTOR * containerWidth).toInt()
            setPadding(margin,0,margin/2,0)
            // Update the width to fill the remaining
            (layoutParams)?.let {
                // The info area takes the width the poster leaves over.
                it.width = containerWidth - movieCoverWidth
            }
        }
        // Text sizes
        val titleTextSize = (0.06 * containerWidth).toInt()
        val subtitleTextSize = (containerWidth * 0.045).toInt()
        (findViewById<DecoratorTextView>(ViewIds.text_title_cover_vod)).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        (findViewById<DecoratorTextView>(ViewIds.text_title_serie_cover_portrait)).setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())
        (findViewById<DecoratorTextView>(ViewIds.text_duration_cover_vod)).setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())
        (findViewById<DecoratorTextView>(ViewIds.text_size_cover_vod)).setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())

    }

    /**
     * Leaves the download-status views untouched; d2pUpdate sets them after every bind.
     */
    fun reset() {
        findViewById<MovieCoverLayout>(ViewIds.movie_cover_layout).reset()
        findViewById<DecoratorTextView>(ViewIds.text_title_cover_vod).text = ""
        findViewById<DecoratorTextView>(ViewIds.text_title_serie_cover_portrait).text = ""
        findViewById<DecoratorTextView>(ViewIds.text_duration_cover_vod).text = ""
        findViewById<DecoratorTextView>(ViewIds.text_size_cover_vod).text = ""
        findViewById<ChannelImageView>(ViewIds.image_channel_cover).clear()
        findViewById<LogoImageView>(ViewIds.image_logo_cover).clear()
        findViewById<View>(ViewIds.shadow_logo_cover_vod).setVisibility(true)
    }



    /**
     * When download info exists and its licence date is expired, this shows the FAILED image, the
     * shadow and the licence error text, and hides both progress rings. The return then leaves the
     * whole method, so none of the steps below run.
     */
    private fun d2pUpdate(downloadItemInfo: DownloadItemInfo?) {
        //get download item info
        val downloadState =
            if (downloadItemInfo != null && downloadItemInfo.licenceDate.isExpired()) {
                findViewById<ImageView>(ViewIds.image_download_episode).setImageFromState("FAILED", R.dimen.downloads_progress_big)
                findViewById<ImageView>(ViewIds.image_download_episode).setVisibility(true)
                findViewById<ProgressBar>(ViewIds.download_circular_progress_queued).setVisibility(false)
                findViewById<ProgressBar>(ViewIds.download_circular_progress_options).setVisibility(false)
                findViewById<ConstraintLayout>(ViewIds.shadow).setVisibility(true)
                findViewById<ConstraintLayout>(ViewIds.error_cover_vod).setVisibility(true)
                findViewById<DecoratorTextView>(ViewIds.text_error_cover_vod).text = context.getString(R.string.downloads_expirence_licence)
                return
            }
            else
                downloadItemInfo?.state ?: "UNKNOWN"
        // The result of isNotErrorState picks the image size and whether the options progress ring
        // is shown.
        val isExpanded = downloadState.isNotErrorState()
        setD2PImage(downloadState, isExpanded)
        // Shadow
        val shadowVisibility = if(downloadState.isFailed() || downloadState.isDownloadingState()) true else false
        findViewById<ConstraintLayout>(ViewIds.shadow).setVisibility(shadowVisibility)
        findViewById<View>(ViewIds.shadow_text).setVisibility(shadowVisibility)
        // Progress
        downloadItemInfo?.progress?.let {
            updateProgress(it)
        }
        // The error panel is visible only for a failed state. Its text is still set to
        // errorMessage, which may be null.
        findViewById<ConstraintLayout>(ViewIds.error_cover_vod).setVisibility(downloadState.isFailed())
        findViewById<DecoratorTextView>(ViewIds.text_error_cover_vod).text = downloadItemInfo?.errorMessage
    }



    /**
     * Always makes the progress container visible. A queued state shows only the queued spinner.
     * Any other state shows the state image, sized by isExpanded, and the options ring only when
     * isExpanded is true.
     */
    private fun setD2PImage(downloadState: String, isExpanded: Boolean) {
        findViewById<ConstraintLayout>(ViewIds.progress_container).visible()
        if (downloadState.isQueued()) {
            findViewById<ProgressBar>(ViewIds.download_circular_progress_queued).setVisibility(true)
            findViewById<ImageView>(ViewIds.image_download_episode).setVisibility(false)
            findViewById<ProgressBar>(ViewIds.download_circular_progress_options).setVisibility(false)
        } else {
            findViewById<ProgressBar>(ViewIds.download_circular_progress_queued).setVisibility(false)
            findViewById<ImageView>(ViewIds.image_download_episode).setVisibility(true)
            // Image
            findViewById<ImageView>(ViewIds.image_download_episode).setImageFromState(downloadState, if (isExpanded) R.dimen.downloads_image else R.dimen.downloads_image_big)
            // Buttons
            findViewById<ProgressBar>(ViewIds.download_circular_progress_options).setVisibility(isExpanded)

        }
    }

    /**
     * The value is read against the ProgressBar's max.
     */
    private fun updateProgress(progress: Int) {
        findViewById<ProgressBar>(ViewIds.download_circular_progress_options).progress = progress
    }

    companion object {
        /**
         * Fraction of a logo's or channel image's height used for its top and right margins.
         */
        private val MARGIN_FACTOR = 0.2
        /**
         * Fraction of the container width used as the info area's left padding; half of it is used
         * on the right.
         */
        private val PADDING_FACTOR = 0.05
    }
}
