/*
 * Holds the views of one finished-recording row, found by id once at construction and kept in
 * fields for the adapter to fill. The constructor also sizes the channel cover to the given
 * portrait cover dimensions and precomputes two progress bar widths from the device's screen
 * widths. setResume reads the adapter's shared isPortrait flag at call time, picks one of those
 * widths, applies it to the resume layout and then passes the schedule and resume data on.
 */
package com.melvero.mca.go.mycontents.adapters

import android.view.View
import android.widget.LinearLayout
import com.melvero.mca.go.mycontents.adapters.MyTVFinishedRecordingsAdapter.PVRViewHolder

import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.common.widgets.images.PVRImageView
import com.melvero.mca.go.common.widgets.images.networkimages.ChannelImageView
import com.melvero.mca.go.common.widgets.layouts.LabelDetailLayout
import com.melvero.mca.go.common.widgets.layouts.ResumeLayout
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.gvpclient.model.ItemResumeData
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule

import ec.movistar.go.R

class CPVRViewHolder(container: View, portraitCoverWidth: Int, portraitCoverHeight: Int) :
        PVRViewHolder(container) {

    var channelContainerView: View
    var channelImageView: ChannelImageView
    var pvrImageView: PVRImageView
    var label: LabelDetailLayout
    var titleTextView: DecoratorTextView
    var subtitleTextView: DecoratorTextView
    val resumeLayout: ResumeLayout
    var optionsButton: View

    /**
     * Each width is 12% of the device width in that orientation; for a 1080-pixel portrait width
     * the portrait value is (1080 * 0.12).toInt() = 129.
     */
    private val resumeProgressBarWidthLandscape: Int
    private val resumeProgressBarWidthPortrait: Int

    init {
        this.channelContainerView = container.findViewById<View>(R.id.container_channel_portrait_cover)
        // The cast throws if no view has this id or if the view is of another type.
        this.channelImageView = container.findViewById<View>(R.id.image_channel_portrait_cover) as ChannelImageView
        this.pvrImageView = container.findViewById<PVRImageView>(R.id.image_recording)
        this.label = container.findViewById<LabelDetailLayout>(R.id.label_mytv_finished_recordings)
        this.titleTextView = container.findViewById<DecoratorTextView>(R.id.text_title_mytv_finished_recordings)
        this.subtitleTextView = container.findViewById<DecoratorTextView>(R.id.text_subtitle_mytv_finished_recordings)
        this.resumeLayout = container.findViewById<ResumeLayout>(R.id.widget_resume)
        this.optionsButton = container.findViewById<View>(R.id.options_button)
        this.resumeProgressBarWidthLandscape = (DeviceUtils.getLandscapeWidth(container.context) * 0.12).toInt()
        this.resumeProgressBarWidthPortrait = (DeviceUtils.getPortraitWidth(container.context) * 0.12).toInt()

        // The container takes the exact cover size, while the image inside gets 90% of the width:
        // a 200-pixel cover gives (200 * 0.9).toInt() = 180.
        val relativeParamsContainer = LinearLayout.LayoutParams(portraitCoverWidth, portraitCoverHeight)
        channelContainerView.setLayoutParams(relativeParamsContainer)
        channelImageView.setWidth((portraitCoverWidth * 0.9).toInt())
    }

    fun setResume(recordingSchedule: PVRRecordingSchedule, resumeValue: ItemResumeData?){
        val progressBarWidth: Int
        // This flag is shared adapter state, so the width follows its value when setResume is
        // called, not when the holder was built.
        if (MyTVFinishedRecordingsAdapter.isPortrait)
            progressBarWidth = resumeProgressBarWidthLandscape
        else
            progressBarWidth = resumeProgressBarWidthPortrait

        resumeLayout.setProgressBarWidth(progressBarWidth)
        resumeLayout.setResume(recordingSchedule, resumeValue)

    }
}
