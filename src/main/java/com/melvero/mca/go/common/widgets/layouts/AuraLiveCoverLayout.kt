/*
 * Renders one live program as a landscape cover tile that shows an image, a progress bar, title
 * and time text, a channel logo, recording and subscription icons. setSize fixes the tile's pixel
 * size and text sizes from the adapter width. setView then picks a look from the channel mode and
 * the program's airing state. Every setView path first calls showPlaceholder to reset all child
 * views, so a recycled tile keeps nothing from its previous program. Child views are fetched
 * through findCachedView, and taps are sent to the two callbacks that callers register.
 */
package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.support.annotation.ColorInt
import android.support.constraint.ConstraintLayout
import android.support.percent.PercentFrameLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.melvero.mca.go.common.widgets.CommercializationIconView
import com.melvero.mca.go.common.widgets.drawables.AiringBadgeDrawableFactory
import com.melvero.mca.go.common.widgets.badges.AiringBadgeType
import com.melvero.mca.go.common.widgets.images.networkimages.ChannelImageView
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView
import com.melvero.mca.go.common.widgets.progressbar.ProgramProgressBar
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.utils.inflate
import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.model.LiveChannel.LiveChannelMode
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.LiveSchedule.LiveProgramAiringState
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import ec.movistar.go.R
import java.util.HashMap

/**
 *
 * Cover for live content channel item or live content tile
 */
class AuraLiveCoverLayout : FrameLayout
{
   companion object
   {
      private val TAG = AuraLiveCoverLayout::class.java.simpleName

      // These two colors sit in the companion, so every instance shares them; each constructor
      // reads them again from its own context.
      private var upcomingPlaceholderColor: Int = 0
      private var epgPlaceholderColor: Int = 0
      // Part of the cover height used for the bottom padding of the mini-guide block; half of that
      // padding is applied in setSize.
      private var paddingRatio = 0.07
   }

   // Pixel size passed to the cover image loads; both stay 0 until setSize runs, so setView before
   // setSize hands 0 by 0 to the loaders.
   private var coverWidth: Int = 0
   private var coverHeight: Int = 0
   // Read only when a click happens, so a callback set after setView still takes effect.
   private var onOptionsClickListener: (() -> Unit)? = null
   private var onCoverClickListener: (() -> Unit)? = null
   // Created lazily by findCachedView, keyed by view id.
   private var viewCache: HashMap<Int, View?>? = null

   // All three constructors do the same setup: inflate the live cover layout, place the
   // commercialization icon at the top left and load both placeholder colors.
   constructor(context: Context): super(context)
   {
      inflate(R.layout.widget_cover_live_aura, true)

      findCachedView(R.id.image_commercialization_icon_cover_live).let{
         (it as CommercializationIconView).topLeft = true
      }

      upcomingPlaceholderColor = ContextCompat.getColor(context, R.color.background_plain_unavailable_image_upcoming)
      epgPlaceholderColor = ContextCompat.getColor(context, R.color.background_plain_cover_image_epg)
   }

   constructor(context: Context, attrs: AttributeSet): super(context, attrs)
   {
      inflate(R.layout.widget_cover_live_aura, true)

      findCachedView(R.id.image_commercialization_icon_cover_live).let{
         (it as CommercializationIconView).topLeft = true
      }

      upcomingPlaceholderColor = ContextCompat.getColor(context, R.color.background_plain_unavailable_image_upcoming)
      epgPlaceholderColor = ContextCompat.getColor(context, R.color.background_plain_cover_image_epg)
   }

   constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)
   {
      inflate(R.layout.widget_cover_live_aura, true)

      findCachedView(R.id.image_commercialization_icon_cover_live).let{
         (it as CommercializationIconView).topLeft = true
      }

      upcomingPlaceholderColor = ContextCompat.getColor(context, R.color.background_plain_unavailable_image_upcoming)
      epgPlaceholderColor = ContextCompat.getColor(context, R.color.background_plain_cover_image_epg)
   }

   // A NONE mode is resolved from the channel database; any other mode is used as given.
   fun setView(schedule: LiveSchedule, channelMode: LiveChannelMode, channelDatabase: ChannelDatabase)
   {
      val mode: LiveChannelMode = if (channelMode == LiveChannelMode.NONE)
      {
         LiveCoverLayout.getChannelMode(schedule.channelId, channelDatabase)
      }
      else
      {
         channelMode
      }

      // A playable, subscribed channel with an upcoming program and a non-empty banner URL gets
      // only the placeholder and the banner. Title, time, logo, shadow and recording icon are
      // skipped and stay cleared by showPlaceholder.
      if (mode == LiveChannelMode.SUBSCRIBED_PLAYABLE && LiveSchedule.getAiringState(schedule) == LiveProgramAiringState.UPCOMING
         && schedule.bannerImageUrl != null && schedule.bannerImageUrl.isNotEmpty())
      {
         showPlaceholder(upcomingPlaceholderColor)

         findCachedView(R.id.image_cover_live).let{
            (it as CoverImageView).loadCover(schedule.bannerImageUrl, coverWidth, coverHeight)
         }
      }
      else
      {
         // The airing state is computed again here, so the branch follows the same
         // LiveSchedule.getAiringState result that the check above used.
         when (LiveSchedule.getAiringState(schedule))
         {
            // A program on now gets the EPG placeholder, a progress bar fed with the schedule, and
            // the on-now cover.
            LiveProgramAiringState.ON_NOW ->
            {
               showPlaceholder(epgPlaceholderColor)
               setProgramProgress(schedule)

               findCachedView(R.id.image_cover_live).let{
                  (it as CoverImageView).loadOnNowCover(schedule, coverWidth, coverHeight)
               }

               if (mode == LiveChannelMode.SUBSCRIBED_NON_PLAYABLE)
               {
                  showPvrIndicator(schedule)
               }
            }
            // An upcoming program without the banner case above gets the upcoming placeholder, no
            // progress bar and the upcoming cover.
            LiveProgramAiringState.UPCOMING ->
            {
               showPlaceholder(upcomingPlaceholderColor)
               hideProgressBar()

               findCachedView(R.id.image_cover_live).let{
                  (it as CoverImageView).loadUpcomingCover(schedule, coverWidth, coverHeight)
               }

               if (mode == LiveChannelMode.SUBSCRIBED_NON_PLAYABLE)
               {
                  showPvrIndicator(schedule)
               }
            }
            // A just-aired program shows a landscape just-aired badge drawable in place of a cover
            // image.
            LiveProgramAiringState.JUST_AIRED ->
            {
               showPlaceholder(epgPlaceholderColor)
               hideProgressBar()

               AiringBadgeDrawableFactory.create(AiringBadgeType.JUST_AIR_LANDSCAPE, context).let { badge ->
                  findCachedView(R.id.image_cover_live).let{
                     (it as CoverImageView).setImageDrawable(badge)
                  }
               }

               if (mode == LiveChannelMode.SUBSCRIBED_NON_PLAYABLE)
               {
                  showPvrIndicator(schedule)
               }
            }
            else ->
            {
               showPlaceholder(epgPlaceholderColor)

               findCachedView(R.id.image_cover_live).let{
                  (it as CoverImageView).setImageDrawableError()
               }

               if (mode == LiveChannelMode.SUBSCRIBED_PLAYABLE || mode == LiveChannelMode.SUBSCRIBED_NON_PLAYABLE)
               {
                  setProgramProgress(schedule)
               }
               else
               {
                  hideProgressBar()
               }

               if (mode == LiveChannelMode.SUBSCRIBED_NON_PLAYABLE)
               {
                  showPvrIndicator(schedule)
               }
            }
         }

         // The shadow that showPlaceholder hid is given its drawable and made visible again for
         // every airing-state branch.
         findCachedView(R.id.shadow_cover_live).apply {
            background = ContextCompat.getDrawable(context, R.drawable.shadow_landscape_cover)
         }

         findCachedView(R.id.shadow_cover_live).apply {
            visibility = VISIBLE
         }

         // Title and time are filled after showPlaceholder blanked them.
         findCachedView(R.id.text_title_miniguide_cover_live).let{
            (it as DecoratorTextView).setTitleText(schedule)
         }

         findCachedView(R.id.text_time_miniguide_cover_live).let{
            (it as DecoratorTextView).setEPGTimeText(schedule, true)
         }

         // The channel logo is aligned to the end of its view.
         channelDatabase.getChannel(schedule.channelId).let { channel ->
            findCachedView(R.id.image_channel_cover_live).let{
               (it as ChannelImageView).setChannelImage(channel, ImageView.ScaleType.FIT_END)
            }
         }

         // The recording is looked up by schedule id, EPG program id, channel id and start time
         // together.
         val pvrProgram = channelDatabase.getScheduleByEvent(schedule.id, schedule.epgProgramId, schedule.channelId, schedule.startTime)
         // A conflicted recording shows the warning icon, any other defined recording shows the
         // recording icon, and no recording or an undefined state leaves the icon gone.
         if (pvrProgram != null && PVRRecordingSchedule.isStateDefined(pvrProgram))
         {
            if (pvrProgram.conflicted)
            {
               findCachedView(R.id.image_recording_search).let{
                  (it as ImageView).setImageResource(R.drawable.ic_warning)
               }
            }
            else
            {
               findCachedView(R.id.image_recording_search).let{
                  (it as ImageView).setImageResource(R.drawable.ic_recording)
               }
            }

            findCachedView(R.id.image_recording_search).apply {
               visibility = VISIBLE
            }
         }
         else
         {
            findCachedView(R.id.image_recording_search).apply {
               visibility = GONE
            }
         }
      }

      // Only non-subscribed channels show the subscriptions icon; in every other mode it stays
      // hidden from showPlaceholder.
      if (mode == LiveChannelMode.NON_SUBSCRIBED)
      {
         findCachedView(R.id.image_commercialization_icon_cover_live).let{
            (it as CommercializationIconView).apply {
               setImageResource(R.drawable.ic_subscriptions)
               visibility = VISIBLE
            }
         }
      }

      // Both listeners are set again on every setView call; each one only forwards to the callback
      // stored on this layout.
      findCachedView(R.id.framelayout_widget_cover_live).setOnClickListener(CoverClickListener(this))
      findCachedView(R.id.options_button_cover_live).setOnClickListener(OptionsClickListener(this))
   }

   fun setOnOptionsClickListener(onOptionsClickListener: () -> Unit)
   {
      this.onOptionsClickListener = onOptionsClickListener
   }

   fun setOnCoverClickListener(onCoverClickListener: () -> Unit)
   {
      this.onCoverClickListener = onCoverClickListener
   }

   // Resets every child view to an empty state with the given background color. Default is the EPG
   // color. setView relies on this running first so that only the parts chosen by its branch
   // become visible.
   internal fun showPlaceholder(@ColorInt placeholderColor: Int = epgPlaceholderColor)
   {
      findCachedView(R.id.framelayout_widget_cover_live).let {
         (it as FrameLayout).setBackgroundColor(placeholderColor)
      }

      findCachedView(R.id.image_cover_live).let {
         (it as CoverImageView).clearCover()
      }

      findCachedView(R.id.shadow_cover_live).apply {
         visibility = GONE
      }

      findCachedView(R.id.progress_bar_cover_live).apply {
         visibility =  View.INVISIBLE
      }

      findCachedView(R.id.text_title_miniguide_cover_live).let {
         (it as DecoratorTextView).text = ""
      }

      findCachedView(R.id.text_time_miniguide_cover_live).let {
         (it as DecoratorTextView).text = ""
      }

      // The icon is hidden and its background and image are cleared here. The image resource is
      // set again later, when a PVR schedule exists.
      findCachedView(R.id.image_recording_search).let {
         (it as ImageView).background = null
         it.setImageDrawable(null)
         it.visibility = GONE
      }

      findCachedView(R.id.image_channel_cover_live).let {
         (it as ChannelImageView).setImageDrawable(null)
      }

      findCachedView(R.id.pvr_linearLayout).apply {
         visibility = GONE
      }

      findCachedView(R.id.image_commercialization_icon_cover_live).let{
         (it as CommercializationIconView).visibility = GONE
      }
   }

   // INVISIBLE rather than GONE keeps the bar's space in the layout.
   private fun hideProgressBar()
   {
      findCachedView(R.id.progress_bar_cover_live).let {
         (it as ProgramProgressBar).visibility = View.INVISIBLE
      }
   }

   // Hands the schedule to the progress bar; how it maps times to progress is up to
   // ProgramProgressBar.
   private fun setProgramProgress(schedule: LiveSchedule)
   {
      findCachedView(R.id.progress_bar_cover_live).let {
         (it as ProgramProgressBar).setSchedule(schedule)
      }
   }

   // The PVR overlay is tinted with the upcoming shade for upcoming programs and the standard
   // shade otherwise, then shown.
   private fun showPvrIndicator(schedule: LiveSchedule)
   {
      val pvrBackgroundColor = if (LiveSchedule.getAiringState(schedule) == LiveProgramAiringState.UPCOMING) R.color.shadow_pvr_upcoming else R.color.shadow_pvr

      findCachedView(R.id.pvr_linearLayout).let {
         (it as PercentFrameLayout).setBackgroundColor(ContextCompat.getColor(context, pvrBackgroundColor))
      }

      findCachedView(R.id.pvr_linearLayout).apply {
         visibility = VISIBLE
      }
   }

   // Derives every size from the width. Example: width 356 gives height 356 / 1.78 = 200, logo
   // height 40, logo margin 8, title 21 px, time 16 px and bottom padding 14 / 2 = 7.
   fun setSize(adapterWidth: Int)
   {
      coverWidth = adapterWidth
      // Integer truncation after division by 1.78 sets the width-to-height ratio of the tile.
      coverHeight = (coverWidth / 1.78).toInt()

      findCachedView(R.id.framelayout_widget_cover_live).let {
         (it as FrameLayout).layoutParams?.apply {
            width = coverWidth
            height = coverHeight
         }
      }

      // The logo's params are treated as ConstraintLayout params, so this view must sit inside a
      // ConstraintLayout in the inflated layout.
      findCachedView(R.id.image_channel_cover_live).let {
         (it as ChannelImageView).layoutParams as ConstraintLayout.LayoutParams
      }?.apply {
         val channelLogoHeight = (coverHeight * 0.2).toInt()

         findCachedView(R.id.image_channel_cover_live).let {
            (it as ChannelImageView).setHeight(channelLogoHeight)
         }
         val margin = (channelLogoHeight * 0.2).toInt()
         // The margin goes on the top and end side only, matching the logo's FIT_END alignment.
         setMargins(0,margin,margin,0)
      }

      // Text sizes are set in raw pixels so they scale with the tile width and not with the user's
      // font scale.
      val titleSize = (coverWidth * 0.06).toInt()

      val timeSize = (coverWidth * 0.045).toInt()

      findCachedView(R.id.text_title_miniguide_cover_live).let {
         (it as DecoratorTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
      }

      findCachedView(R.id.text_time_miniguide_cover_live).let {
         (it as DecoratorTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize.toFloat())
      }

      val paddingSize = (coverHeight * paddingRatio).toInt()

      findCachedView(R.id.widget_miniguide_cover_live).setPadding(0,0,0, paddingSize/2)
   }

   // Each id is looked up with findViewById once and then served from the map. A null result is
   // stored too, but it counts as a miss and is looked up again, and the final non-null assertion
   // throws for any id absent from the inflated layout.
   private fun findCachedView(viewId: Int): View
   {
      if (viewCache == null)
      {
         viewCache = HashMap()
      }

      var view = viewCache!![viewId]
      if (view == null)
      {
         view = findViewById(viewId)
         viewCache!![viewId] = view
      }

      return view!!
   }

   // Holds the layout and not the callback, so it always calls whatever callback is set at the
   // time of the click.
   private class OptionsClickListener(private val layout: AuraLiveCoverLayout): View.OnClickListener
   {
      override fun onClick(v: View)
      {
         layout.onOptionsClickListener?.invoke()
      }
   }

   private class CoverClickListener(private val layout: AuraLiveCoverLayout): View.OnClickListener
   {
      override fun onClick(v: View)
      {
         layout.onCoverClickListener?.invoke()
      }
   }
}
