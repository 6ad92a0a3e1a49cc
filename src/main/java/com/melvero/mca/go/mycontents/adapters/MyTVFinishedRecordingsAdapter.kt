/*
 * Binds a list of recording schedules into rows of one of two layouts, choosing the layout from
 * the pay-TV configuration rather than from each item. Each full bind looks up the recording's
 * channel in the database opened at construction, fills the row, and attaches click listeners that
 * carry the adapter's listener. Resume data arrives later through updateResumeData, which keeps
 * the map keyed by recording id and posts "RESUME_UPDATE" changes so the partial bind refreshes
 * only the resume views. Removing mode and the column count live in the companion object and are
 * shared by every instance.
 */
package com.melvero.mca.go.mycontents.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.LongSparseArray
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.utils.gone
import com.melvero.mca.gvpclient.database.ChannelDatabase
import com.melvero.mca.gvpclient.model.ItemResumeData
import com.melvero.mca.gvpclient.model.PVRRecordingSchedule
import ec.movistar.go.R

/**
 * coverWidth and coverHeight are read-only and handed to each view holder when it is created, so
 * different cover sizes need a new adapter.
 */
open class MyTVFinishedRecordingsAdapter(context: Context, private val coverWidth: Int, private val coverHeight: Int) : RecyclerView.Adapter<MyTVFinishedRecordingsAdapter.PVRViewHolder>() {

    companion object {
        private val TAG = MyTVFinishedRecordingsAdapter::class.java.simpleName

        /**
         * Shared by all adapters; it is read on each bind of a remote row and also passed into
         * each new remote row holder, so holders created earlier keep the value they were built
         * with.
         */
        private var removingMode = false

        fun setRemovingMode(removeMode: Boolean) {
            removingMode = removeMode
        }

        val isRemovingMode: Boolean get() = removingMode

        var isPortrait: Boolean = false

        /** Columns the list is laid out in, from the device's current state. */
        private var columns = 1

        fun setColumns(count: Int) {
            columns = count
        }
    }

    /** The row of one recording: contents (cPVR) or remote (rPVR). */
    open class PVRViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var listener: MyTVFinishedRecordingsAdapterListener? = null
    /**
     * Starts at -1, which is not a valid list index.
     */
    var positionToRemove = -1
    /**
     * Opened once per adapter and queried on every full bind for the row's channel.
     */
    private val epgResolver = ChannelDatabase.open(context)

    /**
     * Read directly by position, so callers that change it must notify the adapter themselves.
     */
    val recordingsList = ArrayList<PVRRecordingSchedule>()
    private val removingItemsPositions = SparseBooleanArray()

    /**
     * Keyed by recording id as a Long and replaced as a whole by updateResumeData.
     */
    private var resumeDataArray = LongSparseArray<ItemResumeData>()

    override fun onBindViewHolder(holder: PVRViewHolder, position: Int) {
        val pvrViewHolder = holder
        val pvr = recordingsList[position]
        val channel = epgResolver.findChannel(pvr.channelReferenceId)
        // Every position gets the same type, so the whole list shows either contents rows or
        // remote rows.
        if (getItemViewType(position) == 1) {
            // The id becomes a Long through its string form; a non-numeric string throws
            // NumberFormatException.
            val itemId = pvr.id.toString().toLong()
            val userResumeData = resumeDataArray.get(itemId)
            // The cast holds because onCreateViewHolder builds a CPVRViewHolder for type 1.
            val contentViewHolder = pvrViewHolder as CPVRViewHolder

            contentViewHolder.label.setPVRInfo(pvr, channel)

            with(contentViewHolder.titleTextView) {
                setTitleText(pvr)
                setOnClickListener(TitleClickListener(this, pvr, channel, listener))
            }

            contentViewHolder.setResume(pvr, userResumeData)

            contentViewHolder.channelImageView.setChannelImage(channel, ImageView.ScaleType.FIT_CENTER)
            contentViewHolder.pvrImageView.setRecordingImage(pvr)

            contentViewHolder.optionsButton.setOnClickListener(
                CPVRSelectionListener(listener, pvr)
            )
        } else {
            val rpvrViewHolder = pvrViewHolder as RPVRViewHolder

            // Remote rows hide the label that contents rows fill with recording and channel info.
            rpvrViewHolder.label.gone()

            with(rpvrViewHolder.titleTextView) {
                setTitleText(pvr)
                setOnClickListener(RecordingClickListener(this, pvr, channel, listener))
            }
            rpvrViewHolder.timeTextView.setScheduledTimeText(pvr, true)

            rpvrViewHolder.channelImageView.setChannelImage(channel, ImageView.ScaleType.FIT_CENTER)

            rpvrViewHolder.pvrImageView.setRecordingImage(pvr)

            // Reads the shared companion flag at bind time.
            if (!removingMode) {
                rpvrViewHolder.durationTextView?.setDurationText(pvr)
            }

            // Remote rows attach the same selection listener type as contents rows.
            rpvrViewHolder.optionsButton.setOnClickListener(
                CPVRSelectionListener(listener, pvr)
            )
        }
    }

    override fun onBindViewHolder(holder: PVRViewHolder, position: Int, payloads: MutableList<Any>) {
        val pvrViewHolder = holder
        // With no payload, the base call falls through to the full two-argument bind.
        if (payloads.isEmpty())
            super.onBindViewHolder(pvrViewHolder, position, payloads)
        else if (payloads[0] == "RESUME_UPDATE") {
            val userResumeData: ItemResumeData?
            if (pvrViewHolder is CPVRViewHolder) {
                val recordingData = recordingsList[position]
                val itemId = recordingData.id.toString().toLong()
                userResumeData = resumeDataArray.get(itemId)
                pvrViewHolder.setResume(recordingData, userResumeData)
            }
        }
    }

    /**
     * Creates the view holder to hold contents recordings and scheduled recordings
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): PVRViewHolder {
        val view: View

        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_mytv_finished_recordings_cpvr, container, false)

            return CPVRViewHolder(view, coverWidth, coverHeight)
        } else {
            view = inflater.inflate(R.layout.item_mytv_finished_recordings_rpvr, container, false)

            return RPVRViewHolder(view, isRemovingMode, coverWidth, coverHeight)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position is not consulted: the configuration flag yields 1 for contents rows and 0 for
        // remote rows.
        return if (PayTVConfiguration.isCPVREnabled()) 1 else 0
    }

    override fun getItemCount(): Int {
        return recordingsList.size
    }

    fun getItemPosition(scheduledItem: PVRRecordingSchedule): Int {
        // Matches by equals and returns -1 when the schedule is not in the list.
        return recordingsList.indexOf(scheduledItem)
    }

    fun unflagRemovingPosition(pos: Int) {
        // Deleting a position that was never flagged does nothing.
        removingItemsPositions.delete(pos)
    }

    /**
     * Se actualizan todos los datos de resume del usuario
     * Notifica los elementos que han necesitado actualizarse.
     */
    fun updateResumeData(userResumeDataArray: LongSparseArray<ItemResumeData>) {

        resumeDataArray = userResumeDataArray
        // With an empty map, the new map is still kept, but no row is notified.
        if (resumeDataArray.size() == 0) return

        for (index in recordingsList.indices) {
            val recordingData = recordingsList[index]
            val itemId = recordingData.id.toString().toLong()
            val itemResumeData = resumeDataArray.get(itemId)
            // Example: recordings with ids 7 and 9 at indexes 0 and 1, with resume data only for
            // 9, produce a single notifyItemChanged(1, "RESUME_UPDATE").
            if (itemResumeData != null) notifyItemChanged(index, "RESUME_UPDATE")
        }
    }
}
