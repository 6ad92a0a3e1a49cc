package com.melvero.mca.go.channels

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.melvero.mca.go.home.adapters.carousels.RecommendationAdapter
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.gvpclient.GvpClient
import com.melvero.mca.gvpclient.catalog.ChildrenRequest
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel
import com.melvero.mca.gvpclient.model.itaas.ItaasContentType
import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList
import com.melvero.mca.gvpclient.model.list.GVPPidPaginatedList
import com.melvero.mca.gvpclient.request2.GvpRequestListener
import com.melvero.mca.gvpclient.request2.GvpResponse
import ec.movistar.go.R
import org.codehaus.jackson.type.TypeReference

/**
 * What a channel of the tree holds: its catalogue children (contents/children of its pid), shown
 * on the section screens as rows of titles, one card each (a tap opens the title's detail).
 */
object ChannelContents {

    /** The catalogue items under the pid of the content types, handed on once they come. */
    @JvmStatic
    fun <T : ItaasGenericCatalogItem> load(pid: String, contentTypes: String, type: TypeReference<*>, onLoaded: (List<T>) -> Unit) {
        GvpClient.execute(ChildrenRequest<T>(GvpClient.getConfiguration(), pid, contentTypes, type),
                object : GvpRequestListener<GVPPaginatedList<T>>() {
                    override fun onGvpSuccess(result: GVPPaginatedList<T>?) {
                        onLoaded(result?.list ?: emptyList())
                    }
                })
    }

    /** Loads the movies and series under the pid into the adapter. */
    @JvmStatic
    fun loadTitles(pid: String, adapter: RecommendationAdapter) {
        load<ItaasVodCatalogItem>(pid, "${ItaasContentType.MOVIE.value()}|${ItaasContentType.SERIE.value()}",
                object : TypeReference<GvpResponse<List<GVPPidPaginatedList<ItaasVodCatalogItem>>>>() {}) { adapter.setItems(it) }
    }

    /** A row of the titles under the pid. */
    @JvmStatic
    fun titlesRow(activity: Activity, pid: String): RecyclerView {
        val row = inflate<RecyclerView>(activity, R.layout.item_channel_titles)
        row.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val adapter = RecommendationAdapter(activity, activity.resources.displayMetrics.widthPixels / 3, null, AnalyticsEventType.UNKNOWN)
        row.adapter = adapter
        loadTitles(pid, adapter)
        return row
    }

    /** Each channel's name (a tap opens it) over the row of its titles. */
    @JvmStatic
    fun channelRows(activity: Activity, channels: List<ItaasChannel>, open: (ItaasChannel) -> Unit): List<View> =
            channels.flatMap { channel ->
                val name = inflate<TextView>(activity, R.layout.item_channel_name)
                name.text = channel.title
                name.setOnClickListener { open(channel) }
                listOf(name, titlesRow(activity, channel.pid))
            }

    /**
     * Shows the views, top to bottom, as the screen's content: in place of the contents shown before, under the pages
     * opened on top of the screen (a detail page opened before the contents arrived stays).
     */
    @JvmStatic
    fun show(activity: Activity, views: List<View>): LinearLayout {
        val frame = activity.findViewById<FrameLayout>(R.id.content_fragment)
        frame.findViewById<View>(R.id.channel_contents)?.let { frame.removeView(it) }
        val content = inflate<LinearLayout>(activity, R.layout.view_channel_contents)
        views.forEach { content.addView(it) }
        frame.addView(content, 0)
        return content
    }

    /** The layout, inflated for the screen's content (not added yet). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <V : View> inflate(activity: Activity, layout: Int): V =
            activity.layoutInflater.inflate(layout, activity.findViewById<ViewGroup>(R.id.content_fragment), false) as V
}
