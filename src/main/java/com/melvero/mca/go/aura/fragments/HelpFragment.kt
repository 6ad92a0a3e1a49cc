/*
 * Shows a fixed help screen: three messages from string resources are listed in a RecyclerView
 * under a title. The adapter is made with the fragment and attached when the view is built. Any
 * state passed to handleState, even null, builds the same list, replaces the adapter's elements
 * and refreshes it. The title then gets a slide-down animation with a callback that clears the
 * list's progress, while the separate progress bar is hidden straight away.
 */
package com.melvero.mca.go.aura.fragments

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import com.melvero.mca.aura.model.Alfred
import com.melvero.mca.aura.model.AlfredElement
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.utils.applySlideDownAnimation
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.hideProgress
import ec.movistar.go.R

class HelpFragment: AuraBaseFragment() {
    companion object {
        val tag: String = HelpFragment::class.java.name
    }

    private val helperAdapter: HelpAdapter = HelpAdapter()

    /**
     *  LIFE CYCLE
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.aura_help_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = helperAdapter
        }
    }

    override fun onHideView() {
        requireView().findViewById<ConstraintLayout>(R.id.root_layout).gone()
    }

    /**
     *  LOGIC
     */
    override fun handleState(state: AuraState?) {
        // Without a context, each string becomes empty through orEmpty instead of null.
        val title = context?.getString(R.string.widget_aura_help_title).orEmpty()
        val elements = mutableListOf<AlfredElement>()

        val firstMessage = context?.getString(R.string.widget_aura_help_first_message).orEmpty()
        // Each message is passed as both of the first two arguments, and the remaining arguments
        // are left empty or false.
        elements.add(AlfredElement(firstMessage, firstMessage,"", false, emptyList(), emptyList()))

        val secondMessage = context?.getString(R.string.widget_aura_help_second_message).orEmpty()
        elements.add(AlfredElement(secondMessage, secondMessage,"", false, emptyList(), emptyList()))

        val thirdMessage = context?.getString(R.string.widget_aura_help_third_message).orEmpty()
        elements.add(AlfredElement(thirdMessage, thirdMessage,"", false, emptyList(), emptyList()))

        val alfred = Alfred(title, elements)

        helperAdapter.apply {
            this.elements = alfred.elements
            notifyDataSetChanged()
        }

        val title2 = requireView().findViewById<DecoratorTextView>(R.id.aura_help_title).apply {
            text = alfred.greetings
        }

        // The lambda hides the list's progress. When it runs is decided by
        // applySlideDownAnimation, not here.
        title2.applySlideDownAnimation {
            requireView().findViewById<RecyclerView>(R.id.aura_help_recycler).hideProgress()
        }

        requireView().findViewById<ProgressBar>(R.id.aura_help_progress).gone()
    }

    /**
     *  CONFIG
     */
    override fun getFragmentLayout(): Int = R.layout.fragment_aura_help

    /**
     *  LIFE CYCLE
     */
    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so detaching it lets the
        // RecyclerView drop its reference to it before the view goes.
        view?.findViewById<RecyclerView>(R.id.aura_help_recycler)?.adapter = null
        super.onDestroyView()
    }
}
