package com.melvero.mca.go.utils.adapters

import android.support.v7.widget.RecyclerView

/**
 * Refresca contenido del adaptador.
 *
 * @see RecyclerView
 */
class AdapterRefreshRunnable(private val recyclerView: RecyclerView) : Runnable {

    override fun run() {
        // Does nothing while no adapter is set. Otherwise every row is rebound.
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
