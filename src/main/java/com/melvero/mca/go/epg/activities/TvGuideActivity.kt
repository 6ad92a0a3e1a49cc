/*
 * Builds the whole guide once, in onCreate. It opens the channel database and, for each stored
 * channel, loads the channel's live schedules from now on. It inflates a row with the channel's
 * name and a ViewPager backed by EpgPagerAdapter, then moves that pager to the programme airing
 * now. The database is released after the loop, and nothing in this class rebuilds the guide
 * later.
 */
package com.melvero.mca.go.epg.activities

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.epg.list.EpgPagerAdapter
import com.melvero.mca.gvpclient.TimeUtils
import com.melvero.mca.gvpclient.database.ChannelDatabase
import ec.movistar.go.R

/**
 * The TV guide (drawer section TV_GUIDE): the stored channels, each its name over a pager of its
 * programmes from the one on now (EpgPagerAdapter; a tap on a programme opens its live detail).
 */
class TvGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectHomeDrawerItem(getString(R.string.menu_tv_guide))

        val database = ChannelDatabase.open(this)
        val now = TimeUtils.currentTimestamp()
        val guide = layoutInflater.inflate(R.layout.view_tv_guide, findViewById<ViewGroup>(R.id.content_fragment))
        val rows = guide.findViewById<LinearLayout>(R.id.list_tv_guide)
        for (channel in database.getChannels()) {
            // The range from now to Long.MAX_VALUE asks for every schedule from the current time
            // on; the list is kept on the channel, which the adapter is built from.
            channel.programs = database.getLiveSchedules(channel.id, now, Long.MAX_VALUE)
            val row = layoutInflater.inflate(R.layout.item_tv_guide_channel, rows, false)
            row.findViewById<TextView>(R.id.name_tv_guide_channel).text = channel.name
            val pager = row.findViewById<ViewPager>(R.id.pager_tv_guide_channel)
            // Every row inflates the same pager id, so each pager gets a fresh id to keep them
            // apart.
            pager.id = View.generateViewId()
            val adapter = EpgPagerAdapter(this, channel)
            pager.adapter = adapter
            // A negative position from findPositionForTime is clamped to 0, the first page.
            pager.currentItem = maxOf(0, adapter.findPositionForTime(now))
            rows.addView(row)
        }
        database.release()
    }

    override fun networkConnectedCallback(): Boolean = true
}
