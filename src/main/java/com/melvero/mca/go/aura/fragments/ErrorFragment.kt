/*
 * Shows an error message picked from the error state the shared view model emits, fading in the
 * title and, for some errors, the confirm button. handleState reacts only to AuraError: each
 * branch picks a string resource and passes showError the views to animate. showError adds the
 * title first, so the cascade runs title, then button. The confirm button gets its click listener
 * once the view exists, and onHideView collapses the whole root layout.
 */
package com.melvero.mca.go.aura.fragments

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.Button
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.aura.viewmodel.state.AuraError
import com.melvero.mca.go.aura.viewmodel.state.AuraNotAvailable
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.NoMatchReason
import com.melvero.mca.go.utils.applyFadeInAnimationInCascade
import com.melvero.mca.go.utils.gone
import ec.movistar.go.R

class ErrorFragment: AuraBaseFragment() {
    companion object {
        val tag: String = ErrorFragment::class.java.name
    }

    /**
     *  LIFE CYCLE
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val button: Button? = requireView().findViewById(R.id.aura_button_confirm)
        // The button is looked up as nullable here, so a layout without it leaves no listener
        // instead of failing.
        button?.setOnClickListener( ConfirmClickListener(this) )
    }

    /**
     *  LOGIC
     */

    override fun handleState(state: AuraState?) {
        when(state) {
            is AuraError -> {
                when {
                    // A no-match error shows only the speech error text, and the confirm button is
                    // not passed, so it is not faded in.
                    state.errorState == NoMatchReason -> showError(R.string.widget_aura_speech_error)
                    state.errorState == AuraNotAvailable -> {
                        // Unlike the nullable lookup above, this non-null type fails if the layout
                        // has no confirm button.
                        val button: Button = requireView().findViewById(R.id.aura_button_confirm)
                        showError(R.string.widget_aura_available_error, button)

                    }
                    else -> {
                        val button: Button = requireView().findViewById(R.id.aura_button_confirm)
                        showError(R.string.widget_aura_generic_error, button)
                    }
                }
            }
            else -> Unit
        }
    }

    private fun showError(@StringRes textRes: Int, vararg views: View) {
        val toAnimate: MutableList<View> = ArrayList()
        // The lookup goes through the nullable view, so a missing view or title is left out of the
        // animation and only the passed views fade in.
        val title: DecoratorTextView? = view?.findViewById(R.id.aura_error_title)

        if (title != null) {
            title.text = getString(textRes)
            toAnimate.add(title)
        }

        for (view in views) {
            toAnimate.add(view)
        }

        toAnimate.applyFadeInAnimationInCascade()
    }

    override fun onHideView() {
        requireView().findViewById<ConstraintLayout>(R.id.root_layout).gone()
    }

    /**
     *  CONFIG
     */

    override fun getFragmentLayout(): Int = R.layout.fragment_aura_error

    /**
     *  LIFE CYCLE
     */

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
