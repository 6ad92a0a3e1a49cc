package com.melvero.mca.go.epg.activities

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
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
        val rows = LinearLayout(this)
        rows.orientation = LinearLayout.VERTICAL
        for (channel in database.getChannels()) {
            channel.programs = database.getLiveSchedules(channel.id, now, Long.MAX_VALUE)
            val name = TextView(this)
            name.text = channel.name
            val pager = ViewPager(this)
            pager.id = View.generateViewId()
            val adapter = EpgPagerAdapter(this, channel)
            pager.adapter = adapter
            pager.currentItem = maxOf(0, adapter.findPositionForTime(now))
            rows.addView(name)
            rows.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.height_item_vertical_epg_list))
        }
        database.release()
        val scroll = ScrollView(this)
        scroll.addView(rows)
        findViewById<FrameLayout>(R.id.content_fragment).addView(scroll)
    }

    override fun networkConnectedCallback(): Boolean = true
}
