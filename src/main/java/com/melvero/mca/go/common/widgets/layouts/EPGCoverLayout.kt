/*
 * Builds the guide cover tile for one program and channel. It inflates a layout holding a cover
 * image, an age-rating badge, a progress bar, a play button, a casting overlay and two shadow
 * layers, then shows or hides them for each binding. setCoverView branches on the channel mode
 * first and otherwise hands off to a choice by airing state. Most cover paths start with reset, so
 * overlays from an earlier binding are hidden before new ones are shown. Image loads and badge
 * sizing read the width and height stored by setSize, which stay 0 until setSize has run.
 */
package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.percent.PercentFrameLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.go.cast.CastManager
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.common.widgets.badges.AiringBadgeType
import com.melvero.mca.go.common.widgets.drawables.AiringBadgeDrawableFactory
import com.melvero.mca.go.common.widgets.images.networkimages.AgeRatingImageView
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView
import com.melvero.mca.go.common.widgets.progressbar.ProgramProgressBar
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.visible
import com.melvero.mca.gvpclient.model.LiveChannel
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.type.MediaType
import ec.movistar.go.R

/**
 * The two secondary constructors delegate to this one with null attrs and a zero defStyle, so the
 * init block runs once on every construction path.
 */
class EPGCoverLayout(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {

	private lateinit var nowCastingView: View

	private lateinit var castingText: TextView

	private lateinit var coverImageView: CoverImageView

	private lateinit var ageRatingImageView: AgeRatingImageView

	private lateinit var progressBar: ProgramProgressBar

	private lateinit var playButton: ImageButton

	private lateinit var pvrShadowView: View

	private lateinit var shadowView: View

	/**
	 * Pixel width from the last setSize call. It starts at 0, which makes the age-rating size and
	 * progress-bar margin 0 and is passed to cover image loads.
	 */
	private var coverWidth: Int = 0

	private var coverHeight: Int = 0

	companion object {

		/**
		 * Held in the companion, so each instance's init overwrites this shared value from
		 * resources, and all instances read the same colour.
		 */
		private var upcomingBackgroundColor = 0

		private var coverBackgroundColor = 0

		/**
		 * Width of the now casting layout relative to the cover width
		 */
		private var coverWidthRatio: Double = 0.85

		/**
		 * Simple class name, usable as a log tag.
		 */
		val tag: String = EPGCoverLayout::class.java.simpleName

	}

	/**
	 * Casts to PercentFrameLayout.LayoutParams, so the view must sit in a PercentFrameLayout in
	 * the inflated layout, or the cast throws. For example, 0.2 makes the view a fifth of its
	 * parent's width.
	 */
	private fun changeWidthPercent(view: View, widthPercent: Float) {
		val layoutParams = view.layoutParams as PercentFrameLayout.LayoutParams
		layoutParams.percentLayoutInfo.widthPercent = widthPercent
		view.requestLayout()
	}

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	/**
	 * Runs as part of the primary constructor, so every lateinit view is bound before any public
	 * setter can be reached.
	 */
	init {
		init(context)
	}

	private fun init(context: Context) {
		EPGCoverLayout.upcomingBackgroundColor = context.resources.getColor(R.color.background_plain_unavailable_image_upcoming)
		EPGCoverLayout.coverBackgroundColor = context.resources.getColor(R.color.background_plain_cover_image_epg)

		(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.widget_cover_epg, this, true)


		coverImageView = findViewById<CoverImageView>(R.id.image_cover_epg)
		// Unlike the other lookups, this one searches from the topmost ancestor rather than from
		// this layout.
		shadowView = rootView.findViewById(R.id.shadow_cover_epg)
		ageRatingImageView = findViewById<AgeRatingImageView>(R.id.image_age_rating_cover_epg)
		progressBar = findViewById<ProgramProgressBar>(R.id.progress_bar_cover_epg)
		playButton = findViewById<ImageButton>(R.id.button_play_cover_epg)
		nowCastingView = this.findViewById<View>(R.id.layout_now_casting)
		// The casting overlay and its text start hidden, and only setChannelPlayingInCC shows
		// them.
		nowCastingView.gone()
		castingText = this.findViewById(R.id.text_now_casting)
		castingText.gone()
		pvrShadowView = this.findViewById(R.id.pvr_linearLayout)
	}

	/**
	 * Public entry point. A SUBSCRIBED_NON_PLAYABLE channel gets the airing-state cover plus a PVR
	 * overlay with its icon. A NON_SUBSCRIBED channel gets a generic cover. Any other mode falls
	 * through to the airing-state choice alone.
	 */
	fun setCoverView(schedule : LiveSchedule, channel: LiveChannel, trackId: String?, uxReference: String?, eventType: AnalyticsEventType?) {

		val channelMode = channel.mode

		if (channelMode != null) {
			when (channelMode) {
				LiveChannel.LiveChannelMode.SUBSCRIBED_NON_PLAYABLE -> {
					reset(coverBackgroundColor)
					// The airing path runs first so the cover image and landscape shadow get
					// drawn. The following lines then make the cover unclickable, hide play and
					// lay the PVR overlay over the result.
					setCoverViewByAiringState(schedule, channel, trackId, uxReference, channelMode, eventType)

					setEmptyProgram(schedule)

					// Upcoming programs get their own shadow tint. The same choice appears in
					// setSubscribedNonPlayableShadow, which hides the PVR icon instead of showing
					// it.
					val pvrShadowColor = if (LiveSchedule.getAiringState(schedule) == LiveSchedule.LiveProgramAiringState.UPCOMING)
						R.color.shadow_pvr_upcoming
					else R.color.shadow_pvr
					pvrShadowView.setBackgroundColor(ContextCompat.getColor(pvrShadowView.context, pvrShadowColor))
					pvrShadowView.visible()

					val pvrImage = pvrShadowView.findViewById<ImageView>(R.id.pvr_image)
					pvrImage.setImageDrawable(VectorDrawableCompat.create(pvrImage.context.resources, R.drawable.ic_pvr_icon, null))

					pvrImage.visible()

					// Returning here keeps the final setCoverViewByAiringState call from running a
					// second time.
					return
				}

				LiveChannel.LiveChannelMode.NON_SUBSCRIBED -> {
					reset(coverBackgroundColor)
					setEmptyProgram(null)
					// No schedule-based image is used here. The cover is sized from the stored
					// coverWidth and coverHeight.
					coverImageView.setNonSubscribedCover(coverWidth, coverHeight)
					return
				}
				LiveChannel.LiveChannelMode.SUBSCRIBED_PLAYABLE -> {
				}
				else -> {
				}
			}
		}
		setCoverViewByAiringState(schedule, channel, trackId, uxReference, channelMode, eventType)
	}

	/**
	 * ON_NOW, UPCOMING and JUST_AIRED each pick their own cover, while any other state or a null
	 * state goes to setNotAvailableInCC. The landscape shadow is shown last because every branch
	 * calls reset, which hides it.
	 */
	private fun setCoverViewByAiringState(schedule : LiveSchedule, channel: LiveChannel, trackId: String?, uxReference: String?, channelMode: LiveChannel.LiveChannelMode, eventType: AnalyticsEventType?) {

		val airingState = LiveSchedule.getAiringState(schedule)

		if (airingState != null) {
			when (airingState) {
				LiveSchedule.LiveProgramAiringState.ON_NOW -> setOnNowCover(schedule, channel, trackId, uxReference, eventType)
				LiveSchedule.LiveProgramAiringState.UPCOMING -> setUpcomingCover(schedule)
				LiveSchedule.LiveProgramAiringState.JUST_AIRED -> setJustAiredCover(schedule)
				else -> {
					setNotAvailableInCC(schedule, channel, trackId, uxReference, channelMode, eventType)
				}
			}
		} else {
			setNotAvailableInCC(schedule, channel, trackId, uxReference, channelMode, eventType)
		}

		setShadowLandscapeCover()
	}

	/**
	 * Returns the progress bar's updated value only for a SUBSCRIBED_PLAYABLE channel with a
	 * non-empty, on-now schedule, and -1 otherwise, so callers can tell when there is no progress.
	 */
	fun getProgress(schedule: LiveSchedule, channelMode : LiveChannel.LiveChannelMode) : Int {
		if (channelMode == LiveChannel.LiveChannelMode.SUBSCRIBED_PLAYABLE && !LiveSchedule.isEmpty(schedule) && LiveSchedule.isOnNowProgram(schedule))
			return progressBar.updateProgress(schedule)
		return -1
	}

	/**
	 * The plain setSize runs first so coverWidth is current. The age-rating badge is then
	 * recomputed after its percent changes, because setSize sized it with the old percent.
	 */
	fun setSize(width : Int, height : Int, ageRatingSizeFactor: Float, playSizeFactor: Float) {
		setSize(width, height)
		changeWidthPercent(ageRatingImageView, ageRatingSizeFactor)
		setAgeRatingSizeAndMargin()

		changeWidthPercent(playButton, playSizeFactor)
	}

	/**
	 * When layout params already exist, they are mutated in place rather than replaced, and the
	 * final requestLayout applies the change.
	 */
	fun setSize(width : Int, height : Int) {
		coverWidth = width
		coverHeight = height


		val layoutParams0 = layoutParams
		if (layoutParams0 == null) {
			setLayoutParams(ViewGroup.LayoutParams(width, height))
		}
		else {
			layoutParams0.height = height
			layoutParams0.width = width
		}

		// For example, a coverWidth of 400 gives a casting overlay 340 px wide.
		val nowCastingWidth = (coverWidth * coverWidthRatio).toInt()
		if (nowCastingView.layoutParams != null)
			nowCastingView.layoutParams.width = nowCastingWidth

		setAgeRatingSizeAndMargin()

		// The bottom margin is half the width the progress bar leaves unused. With a percent of
		// 0.9 and a width of 400, the unused width is about 40, so the margin is about 20.
		val layoutParams = progressBar.layoutParams as PercentFrameLayout.LayoutParams
		val percent = layoutParams.percentLayoutInfo.widthPercent
		val marginHorizontal = ((1f - percent) * coverWidth).toInt()
		layoutParams.setMargins(0, 0, 0, marginHorizontal / 2)

		requestLayout()
	}

	/**
	 * Hides every overlay and clears the cover image and age rating, painting the cover in the
	 * given background colour. castingText is left as it is.
	 */
	private fun reset(color: Int) {
		coverImageView.setBackgroundColor(color)
		coverImageView.clearCover()
		ageRatingImageView.gone()
		ageRatingImageView.clearAgeRating()
		progressBar.gone()
		playButton.gone()
		nowCastingView.gone()
		shadowView.gone()
		pvrShadowView.gone()
	}

	/**
	 * The badge is a square of percent times coverWidth, with top and right margins of 20% of that
	 * side. For example, 0.15 × 400 gives a 60 px square with 12 px margins.
	 */
	private fun setAgeRatingSizeAndMargin() {
		val layoutParams = ageRatingImageView.layoutParams as PercentFrameLayout.LayoutParams
		val percent = layoutParams.percentLayoutInfo.widthPercent
		val size = (percent * coverWidth).toInt()
		layoutParams.width = size
		layoutParams.height = size
		val margin = (size * 0.2).toInt()
		layoutParams.setMargins(0, margin, margin, 0)
	}

	/**
	 * The click listener captures the schedule and the tracking values, so each rebinding installs
	 * a fresh listener.
	 */
	private fun setChannelPlayback(schedule : LiveSchedule, trackId: String?, uxReference: String?, eventType: AnalyticsEventType?) {
		// Program available to watch in this device
		coverImageView.setClickable(true)
		coverImageView.setOnClickListener (ChannelPlaybackClickListener(schedule, trackId, uxReference, eventType))
		// Show play button, hide now casting and casting text
		playButton.visible()
		nowCastingView.gone()
		castingText.gone()

	}

	/**
	 * With no context, the cover is only made unclickable. The casting text appears only when a
	 * device name is known and the cover is wider than half the screen: on a 1080 px screen, a 600
	 * px cover shows it and a 400 px cover does not.
	 */
	private fun setChannelPlayingInCC(schedule: LiveSchedule, deviceName: String?, trackId: String?, uxReference: String?, eventType: AnalyticsEventType?) {
		if(context==null){
			playButton.gone()
			coverImageView.setClickable(false)
		}else{
			coverImageView.setClickable(true)
			coverImageView.setOnClickListener(ChannelPlayingInCcClickListener(schedule, trackId, uxReference, eventType))
			// Set playButton gone
			playButton.gone()
			// Set nowCastingView visible
			nowCastingView.visible()
			nowCastingView.setBackgroundColor(nowCastingView.resources.getColor(R.color.shadow_now_casting))

			if(deviceName != null) {
				if (coverWidth > DeviceUtils.getScreenWidth(context) / 2) {
					val stringFormatted = context.getString(R.string.ccl_casting_to_device, deviceName)
					castingText.text = stringFormatted

					castingText.visible()
				}
			}
		}
	}

	/**
	 * Only a SUBSCRIBED_PLAYABLE channel still gets playback handling here. Every other mode gets
	 * the error drawable and a non-clickable cover.
	 */
	private fun setNotAvailableInCC(schedule: LiveSchedule, channel: LiveChannel, trackId: String?, uxReference: String?, channelMode: LiveChannel.LiveChannelMode, eventType: AnalyticsEventType?) {
		reset(coverBackgroundColor)
		if (channelMode == LiveChannel.LiveChannelMode.SUBSCRIBED_PLAYABLE)
			setPlayableCoverMode(schedule, channel, trackId, uxReference, eventType)
		else {
			coverImageView.setImageDrawableError()
			setEmptyProgram(schedule)
		}
	}

	/**
	 * The factory's badge drawable replaces the cover image, so no image load is started.
	 */
	private fun setJustAiredCover(schedule : LiveSchedule) {
		reset(coverBackgroundColor)
		setEmptyProgram(schedule)
		val justAiredBadge = AiringBadgeDrawableFactory.create(AiringBadgeType.JUST_AIR_LANDSCAPE, context)
		coverImageView.setImageDrawable(justAiredBadge)
	}

	/**
	 * Reached when a cast session is active but the channel fails isPlayback("306"). It tints the
	 * overlay like the PVR branch of setCoverView but hides the PVR icon.
	 */
	private fun setSubscribedNonPlayableShadow(schedule : LiveSchedule?) {
		setEmptyProgram(schedule)

		val pvrShadowColor = if (LiveSchedule.getAiringState(schedule) == LiveSchedule.LiveProgramAiringState.UPCOMING)
			R.color.shadow_pvr_upcoming
		else R.color.shadow_pvr

		pvrShadowView.setBackgroundColor(ContextCompat.getColor(pvrShadowView.context, pvrShadowColor))
		pvrShadowView.visible()
		pvrShadowView.findViewById<View>(R.id.pvr_image).gone()
	}

	private fun setShadowLandscapeCover() {
		shadowView.background = ContextCompat.getDrawable(shadowView.context, R.drawable.shadow_landscape_cover)

		shadowView.visible()
	}

	/**
	 * The NON_SUBSCRIBED branch passes null here, and that null goes straight on to
	 * setAgeRatingImage.
	 */
	private fun setEmptyProgram(schedule: LiveSchedule?) {
		// Program not available to watch in this device
		coverImageView.setClickable(false)
		ageRatingImageView.setAgeRatingImage(schedule)
		// Hide playButton
		playButton.gone()
	}

	/**
	 * Any pending cover request is cancelled before the on-now cover load starts with the stored
	 * size.
	 */
	private fun setOnNowCover(schedule : LiveSchedule, channel: LiveChannel, trackId: String?, uxReference: String?, eventType: AnalyticsEventType?) {
		reset(coverBackgroundColor)

		setPlayableCoverMode(schedule, channel, trackId, uxReference, eventType)

		coverImageView.cancelCoverRequest()
		coverImageView.loadOnNowCover(schedule, coverWidth, coverHeight)
	}

	/**
	 * The checks run in this order. With no cast manager, local playback is used. If this channel
	 * id is already playing on the cast device, the casting overlay is shown. If a session is
	 * active and the channel fails the isPlayback check, the PVR-style shadow is used. Otherwise
	 * local playback is used.
	 */
	private fun setPlayableCoverMode(schedule: LiveSchedule, channel: LiveChannel, trackId: String?, uxReference: String?, eventType: AnalyticsEventType?) {
		ageRatingImageView.setAgeRatingImage(schedule)
		progressBar.updateProgress(schedule)

		var castManager = CastManager.peekInstance()
		if (castManager != null) {
			if (castManager.isPlayingMedia(schedule.channelId.toString(), MediaType.UNKNOWN))
				setChannelPlayingInCC(schedule, castManager.getDeviceName(), trackId, uxReference, eventType)
			else {
				if (castManager.isSessionActive() && !channel.isPlayback("306"))
					setSubscribedNonPlayableShadow(schedule)
				else
					setChannelPlayback(schedule, trackId, uxReference, eventType)
			}
		} else
			setChannelPlayback(schedule, trackId, uxReference, eventType)
	}

	/**
	 * Uses the upcoming background colour instead of the usual cover colour, then loads the
	 * upcoming image at the stored size.
	 */
	private fun setUpcomingCover(schedule : LiveSchedule) {
		reset(upcomingBackgroundColor)
		setEmptyProgram(schedule)
		coverImageView.loadUpcomingCover(schedule, coverWidth, coverHeight)
	}

}
