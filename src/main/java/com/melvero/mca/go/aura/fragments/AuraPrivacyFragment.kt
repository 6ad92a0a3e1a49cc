/*
 * Fragment that shows a privacy message, a terms link and a terms-and-conditions text. handleState
 * sets each view's visibility from an AuraStatePrivacy. Tapping the underlined link does not open
 * anything here. Instead it sets an AuraStateTerms carrying the configured terms URL on the shared
 * view model.
 */
package com.melvero.mca.go.aura.fragments

import org.koin.ext.getFullName
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.AuraStatePrivacy
import com.melvero.mca.go.aura.viewmodel.state.AuraStateTerms
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.setVisibility
import ec.movistar.go.R
import kotlinx.android.synthetic.main.fragment_aura_privacy.*

class AuraPrivacyFragment : AuraBaseFragment() {

    companion object {
        val TAG: String = AuraPrivacyFragment::class.getFullName()
    }

    // Functions =====================================================================

    override fun getFragmentLayout(): Int = R.layout.fragment_aura_privacy

    override fun onHideView() {
        root_layout.gone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set click listener
        val self = this
        val textView = textview_terms_link
        // OR-ing keeps the flags the text view already has and only adds underlining.
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        textView.setOnClickListener {
            val viewModel = self.viewModel
            viewModel.setState(AuraStateTerms(PayTVConfiguration.getTermsAndConditionsUrl()))
        }
    }

    // A null state or any state other than AuraStatePrivacy leaves the views as they were. The
    // message and link share isPrivacyVisible, while the terms text follows isTermsVisible. For
    // example, isPrivacyVisible=false with isTermsVisible=true shows only the terms text.
    override fun handleState(state: AuraState?) {
        if (state != null) {
            if (state is AuraStatePrivacy) {
                // Manage privacy message
                val privacyTextView = textview_privacy_message
                privacyTextView.setVisibility(state.isPrivacyVisible)
                val termsTextView = textview_terms_link
                termsTextView.setVisibility(state.isPrivacyVisible)

                // Manage terms and conditions text
                val termsAndConditionsTextView = text_terms_and_conditions
                termsAndConditionsTextView.setVisibility(state.isTermsVisible)
            }
        }
    }
}
