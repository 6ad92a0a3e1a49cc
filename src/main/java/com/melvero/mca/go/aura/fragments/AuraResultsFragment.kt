/*
 * Shows one assistant answer: when an answer state arrives, its text fills the message view, the
 * found items feed a horizontal list of covers, and the list is scrolled. The adapter and the list
 * are set up before super.onViewCreated, so the base class's setup already finds them in place.
 */
package com.melvero.mca.go.aura.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.melvero.mca.go.aura.adapters.AuraResultsAdapter
import com.melvero.mca.go.aura.converter.toItaasGenericCatalogItem
import com.melvero.mca.go.aura.viewmodel.state.AuraAnswerState
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.utils.gone
import ec.movistar.go.R
import org.koin.ext.getFullName

/**
 * The assistant's answer: its text and the covers of the contents it found.
 */
class AuraResultsFragment : AuraBaseFragment() {

    companion object {
        val TAG = AuraResultsFragment::class.getFullName()
    }

    private var adapter: AuraResultsAdapter? = null

    override fun getFragmentLayout(): Int = R.layout.fragment_aura_results

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Covers are sized from the aura_cover_width dimension; clicks and play taps go to helpers
        // that hold this fragment and its root view.
        adapter = AuraResultsAdapter(requireContext(), resources.getDimensionPixelSize(R.dimen.aura_cover_width),
                ResultItemClick(this, view), ResultItemPlay(activity, this, view))
        (getCachedView(R.id.recycler_results) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@AuraResultsFragment.adapter
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun handleState(state: AuraState?) {
        // Any other state is ignored by this screen.
        if (state is AuraAnswerState) {
            (getCachedView(R.id.textview_message) as TextView).text = state.answer
            // If the custom data or its list is missing, null is passed to the adapter; otherwise
            // each item is converted to a catalogue item, and the user's rights are passed
            // alongside.
            adapter?.updateModel(state.customData?.data?.map { it.toItaasGenericCatalogItem() }, state.userRights)
            ResultsScrollAction(this)()
        }
    }

    override fun onHideView() {
        // Hiding collapses the root layout; the fragment stays attached.
        getCachedView(R.id.root_layout).gone()
    }
}
