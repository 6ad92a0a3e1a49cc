/*
 * Holds the views of one finished-recording row, looked up by id once when the holder is created.
 * It fixes the channel container to the given cover dimensions and the channel image to 90% of
 * that width. The duration text is looked up only when isPortrait is false, so callers must treat
 * durationTextView as null in portrait.
 */
package com.melvero.mca.go.mycontents.adapters

import android.view.View
import android.widget.LinearLayout
import com.melvero.mca.go.mycontents.adapters.MyTVFinishedRecordingsAdapter.PVRViewHolder

import com.melvero.mca.go.common.widgets.images.PVRImageView
import com.melvero.mca.go.common.widgets.images.networkimages.ChannelImageView
import com.melvero.mca.go.common.widgets.layouts.LabelDetailLayout
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView

import ec.movistar.go.R

class RPVRViewHolder(container: View, isPortrait: Boolean, portraitCoverWidth: Int, portraitCoverHeight: Int) :
        PVRViewHolder(container) {

    private val channelContainerView: View

    var channelImageView: ChannelImageView
    var pvrImageView: PVRImageView
    var label: LabelDetailLayout
    /**
     * Stays null unless the holder was built with isPortrait set to false.
     */
    var durationTextView: DecoratorTextView? = null
    var subtitleTextView: DecoratorTextView
    var timeTextView: DecoratorTextView
    var optionsButton: View
    var titleTextView: DecoratorTextView

    init {
        this.channelContainerView = container.findViewById<View>(R.id.container_channel_portrait_cover)
        // The cast throws if no view has this id or if the view is of another type.
        this.channelImageView = container.findViewById<View>(R.id.image_channel_portrait_cover) as ChannelImageView
        this.pvrImageView = container.findViewById<PVRImageView>(R.id.image_recording)
        this.label = container.findViewById<LabelDetailLayout>(R.id.label_mytv_finished_recordings)
        this.titleTextView = container.findViewById<DecoratorTextView>(R.id.text_title_mytv_finished_recordings)
        this.subtitleTextView = container.findViewById<DecoratorTextView>(R.id.text_subtitle_mytv_finished_recordings)
        this.timeTextView = container.findViewById<DecoratorTextView>(R.id.text_time_mytv_finished_recordings)
        this.optionsButton = container.findViewById<View>(R.id.options_button)

        val relativeParamsContainer = LinearLayout.LayoutParams(portraitCoverWidth, portraitCoverHeight)
        channelContainerView.setLayoutParams(relativeParamsContainer)
        // For a 160-pixel cover width this gives (160 * 0.9).toInt() = 144.
        channelImageView.setWidth((portraitCoverWidth * 0.9).toInt())

        if (!isPortrait) {
            this.durationTextView = container.findViewById<DecoratorTextView>(R.id.text_duration_mytv_finished_recordings)
        }
    }
}
