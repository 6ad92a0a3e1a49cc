/*
 * Runs the slide-up fade-in animation on the results RecyclerView, which is found through the
 * results fragment's view cache.
 */
package com.melvero.mca.go.aura.fragments

import android.support.v7.widget.RecyclerView
import ec.movistar.go.R
import com.melvero.mca.go.utils.applySlideUpFadeInAnimation

/**
 * Shows the results list with its slide-up fade-in animation
 */
internal class ResultsScrollAction(private val resultsFragment: AuraResultsFragment) : () -> Unit {

    /**
     * A missing view makes the cast throw.
     */
    override operator fun invoke() {
        (resultsFragment.getCachedView( R.id.recycler_results) as RecyclerView).run {
            applySlideUpFadeInAnimation()
        }
    }

}
