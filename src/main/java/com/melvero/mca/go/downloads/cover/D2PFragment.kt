/*
 * Lists the download manager's items, reloading on every resume and after each action. A row tap
 * opens a full-screen DownloadCoverDialogFragment with this fragment as its target and the item id
 * as both request code and tag. onItemClicked, from the DownloadItemListener this fragment
 * implements, maps the chosen action to a download-manager call or to playback and then reloads
 * the list.
 */
package com.melvero.mca.go.downloads.cover

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.data.downloads.util.DownloadItemActions
import com.melvero.mca.go.eventbus.dispatchers.NavigationHelper
import com.melvero.mca.go.eventbus.dispatchers.PlaybackStarter
import com.melvero.mca.go.mycontents.finishedrecordings.BaseMyTVListFragment
import com.melvero.mca.go.mycontents.model.MyTVType
import com.melvero.mca.go.tagging.model.AnalyticsEventType
import com.melvero.mca.go.utils.ServiceLocator
import com.melvero.mca.gvpclient.model.type.MediaType
import ec.movistar.go.R

/**
 * The "My downloads" page of My TV: the titles downloaded or downloading on this device; a tap
 * opens the item's download action sheet, whose choice is carried out here.
 */
class D2PFragment : BaseMyTVListFragment(), DownloadItemListener {

    /**
     * One adapter for the fragment's whole life; loadContent swaps its list in place rather than
     * building a new adapter.
     */
    private val adapter = DownloadsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflateListView(inflater, container, adapter)

    override fun onResume() {
        super.onResume()
        loadContent()
    }

    override fun loadContent() {
        val items = ServiceLocator.getInstance(requireContext()).getDownloadManager().getItems()
        // With no items the no-content screen is shown, and its button navigates to the home
        // section.
        if (items.isEmpty()) {
            showNoContent(R.string.mytv_no_content_downloads_title, R.string.mytv_no_content_downloads_description,
                    R.string.mytv_no_content_lists_button, View.OnClickListener { NavigationHelper.navigateTo(DrawerSection.HOME) },
                    R.drawable.ic_mytv_lists)
        } else {
            setListVisible(true)
            adapter.items = items
            // Assigning items does not redraw the rows by itself, so the adapter is told the whole
            // data set changed.
            adapter.notifyDataSetChanged()
        }
    }

    override fun getMyTVType(): MyTVType = MyTVType.D2P

    private fun openOptions(item: VodPlayableItem) {
        val dialog = DownloadCoverDialogFragment.newInstance(item, true)
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreenWithAnimation)
        // The request code is the id narrowed with toInt, which keeps the low 32 bits: for
        // example, an id of 4294967297 gives 1.
        dialog.setTargetFragment(this, item.getId().toInt())
        // show commits the transaction it is given, with the id as text for the dialog's tag.
        dialog.show(requireFragmentManager().beginTransaction(), item.getId().toString())
    }

    override fun onItemClicked(itemId: Long, option: DownloadItemActions) {
        val manager = ServiceLocator.getInstance(requireContext()).getDownloadManager()
        when (option) {
            // PAUSE and RESUME take no id and act on the manager as a whole; the other actions
            // name the item.
            DownloadItemActions.PAUSE -> manager.pause()
            DownloadItemActions.RESUME -> manager.resume()
            DownloadItemActions.RENEW -> manager.renew(itemId)
            DownloadItemActions.REMOVE -> manager.delete(itemId)
            DownloadItemActions.RETRY -> manager.retry(itemId)
            // PLAY looks the item up among the rows currently listed; if no listed item has that
            // id, nothing plays. The trackId and uxReference are null when the item has no
            // download info.
            DownloadItemActions.PLAY -> adapter.items.firstOrNull { it.getId() == itemId }?.let {
                PlaybackStarter.startPlayback(it, MediaType.MOVIE, it.getDownloadItemInfo()?.trackId, it.getDownloadItemInfo()?.uxReference, AnalyticsEventType.UNKNOWN)
            }
            // These choices change nothing here, but the list is still reloaded below.
            DownloadItemActions.MYDOWNLOADS, DownloadItemActions.DETAIL -> Unit
        }
        // Reloading after every action keeps the shown states in line with the manager's.
        loadContent()
    }

    /**
     * Closing the sheet without a choice leaves the list as it is.
     */
    override fun onNoItemClicked() {}

    /** One row per download: its title and state. */
    private inner class DownloadsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<VodPlayableItem> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mytv_download, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<DecoratorTextView>(R.id.text_title_mytv_download).setTitleText(item)
            // An item without download info shows an empty state.
            holder.itemView.findViewById<DecoratorTextView>(R.id.text_state_mytv_download).text = item.getDownloadItemInfo()?.state ?: ""
            // The click listener is set again on every bind, so a recycled row opens the item it
            // shows now.
            holder.itemView.setOnClickListener { openOptions(item) }
        }

        override fun getItemCount(): Int = items.size
    }
}
