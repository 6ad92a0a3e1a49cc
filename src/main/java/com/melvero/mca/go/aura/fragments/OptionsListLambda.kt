/*
 * Wraps a no-argument callback that clears the progress state of the given ConversationFragment's
 * options list view.
 */
package com.melvero.mca.go.aura.fragments

import android.widget.ListView
import ec.movistar.go.R
import com.melvero.mca.go.utils.hideProgress

class OptionsListLambda(private val fragment: ConversationFragment): () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<ListView>(R.id.listview_options).hideProgress()
    }
}
