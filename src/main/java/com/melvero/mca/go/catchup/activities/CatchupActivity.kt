/*
 * Chains two loads: first the LCH children of the chosen channel, then a single schedule fetch for
 * all their pids joined by commas, over the window from now minus WEEK to now. The result is
 * filtered and sorted once when it arrives, and the adapter is the only state the callbacks share.
 */
package com.melvero.mca.go.catchup.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.melvero.mca.go.channels.ChannelContents
import com.melvero.mca.go.channels.ChannelManager
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.eventbus.dispatchers.ContentTracker
import com.melvero.mca.go.home.adapters.recyclerAdapters.BaseRecyclerAdapter
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.TimeUtils
import com.melvero.mca.gvpclient.cache.LiveScheduleRepository
import com.melvero.mca.gvpclient.model.LiveSchedule
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.itaas.ItaasSchedule
import com.melvero.mca.gvpclient.model.list.GVPPidPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request2.GvpResponse
import ec.movistar.go.R
import org.codehaus.jackson.type.TypeReference

/**
 * The catch-up grid of a channel; its title is the channel's. It lists the programmes of the
 * channel's live channels (its catalogue children) that ended in the last seven days, from the
 * catalogue's EPG, newest first; a tap opens the programme's detail.
 */
class CatchupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channelManager = ChannelManager.getInstance(this)
        // The -1 default goes to getChannel unchanged; a null result is still made current and
        // selects the drawer with a null title before the early return.
        val channel = channelManager.getChannel(intent.getLongExtra("channelId", -1L))
        channelManager.currentChannel = channel
        selectHomeDrawerItem(channel?.title)
        channel ?: return

        val adapter = ProgrammesAdapter()
        val grid = ChannelContents.inflate<RecyclerView>(this, R.layout.view_catchup_programmes)
        grid.layoutManager = LinearLayoutManager(this)
        grid.adapter = adapter
        ChannelContents.show(this, listOf(grid))
        // The anonymous TypeReference keeps the full generic response type for Jackson, which type
        // erasure would otherwise lose.
        ChannelContents.load<ItaasGenericCatalogItem>(channel.pid, "LCH",
                object : TypeReference<GvpResponse<List<GVPPidPaginatedList<ItaasGenericCatalogItem>>>>() {}) { liveChannels ->
            val now = TimeUtils.currentTimestamp()
            // WEEK is 7 × 24 × 3600 = 604,800, so with now = 1,000,000 the fetch covers 395,200 to
            // 1,000,000. The same now bounds the later filter.
            LiveScheduleRepository.getInstance(this).fetchChannelSchedules(liveChannels.joinToString(",") { it.pid }, now - WEEK, now,
                    object : GvpRequestListener<List<ItaasSchedule>>() {
                        override fun onGvpSuccess(result: List<ItaasSchedule>?) {
                            // The window also returns programmes still on air; only those with
                            // endTime at or before now are kept, newest start first. A null result
                            // gives an empty list.
                            adapter.updateModel(result.orEmpty().filter { it.endTime <= now }.sortedByDescending { it.startTime })
                        }
                    })
        }
    }

    override fun networkConnectedCallback(): Boolean = true

    /** One row per programme, its name; a tap opens its detail. */
    private inner class ProgrammesAdapter : BaseRecyclerAdapter<LiveSchedule>(this, 0) {
        /**
         * The row is the inflated item_catchup_programme, cast to TextView at bind time, so the
         * root of that layout must be a TextView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(getReturnView(R.layout.item_catchup_programme, parent)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val schedule = getItem(position)
            (holder.itemView as TextView).text = schedule.name
            // The listener is reset on every bind, so a recycled row opens its current programme
            // and reports the position it was bound at.
            holder.itemView.setOnClickListener {
                ContentTracker.openLiveDetail(schedule, null, null, AnalyticsEventType.UNKNOWN, position, AnalyticsContentType.UNKNOWN)
            }
        }
    }

    private companion object {
        /**
         * Seven days counted in seconds: 7 × 24 × 3600 = 604,800.
         */
        const val WEEK = 7 * 24 * 3600L
    }
}
