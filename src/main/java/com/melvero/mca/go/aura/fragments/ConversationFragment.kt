/*
 * Builds the ready screen from three fixed help strings. They fill an options list, and tapping
 * one sends that phrase to the view model as an ALFRED request. The title then slides down with an
 * OptionsListLambda for this fragment. handleState is empty, so this screen never changes with
 * later states.
 */
package com.melvero.mca.go.aura.fragments

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.melvero.mca.aura.model.ui.UIAuraRequestType
import com.melvero.mca.go.aura.adapters.AuraOptionsArrayAdapter
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.ResultState
import com.melvero.mca.go.utils.applySlideDownAnimation
import com.melvero.mca.go.utils.gone
import ec.movistar.go.R
import org.koin.ext.getFullName

/**
 * The assistant is ready for a question: a title and a few phrases to ask with a tap.
 */
class ConversationFragment : AuraBaseFragment() {

    companion object {
        val TAG = ConversationFragment::class.getFullName()
    }

    override fun getFragmentLayout(): Int = R.layout.fragment_aura_conversation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The array order is the list order: the tapped position indexes straight into this array,
        // so the adapter and the array must stay in step.
        val options = arrayOf(getString(R.string.widget_aura_help_first_message),
                getString(R.string.widget_aura_help_second_message),
                getString(R.string.widget_aura_help_third_message))
        val adapter = AuraOptionsArrayAdapter(requireContext(), options)
        requireView().findViewById<ListView>(R.id.listview_options).apply {
            this.adapter = adapter
            onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                viewModel.processResult(ResultState(options[position], UIAuraRequestType.ALFRED))
            }
        }
        // The full count, three here, is passed so that the adapter offers every option.
        adapter.showOptions(options.size)
        requireView().findViewById<View>(R.id.textView_title).applySlideDownAnimation(OptionsListLambda(this))
    }

    override fun handleState(state: AuraState?) {}

    /**
     * Hiding collapses the root layout; the fragment stays attached.
     */
    override fun onHideView() {
        requireView().findViewById<View>(R.id.root_layout).gone()
    }
}
