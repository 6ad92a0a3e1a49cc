package com.melvero.mca.go.aura.fragments

import android.widget.ListView
import com.melvero.mca.go.ViewIds
import com.melvero.mca.go.utils.hideProgress

/**
 * Hides the options list progress. requireView throws if the fragment has no view at that moment.
 */
class OptionsListLambda(private val fragment: ConversationFragment): () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<ListView>(ViewIds.listview_options).hideProgress()
    }
}
