/*
 * Shows a list of ActionType values as text rows and calls the listener with a row's action when
 * it is tapped. setActions replaces the whole list, and each bind sets the row's label and click
 * handler from the action at its position.
 */
package com.melvero.mca.go.mycontents.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ec.movistar.go.R

/**
 * The actions of the recording action sheet, one row each; a tap reports the row's action.
 */
class PVRActionAdapter(private val listener: PVRActionListener) : RecyclerView.Adapter<PVRActionAdapter.ActionViewHolder>() {

    private var actions: List<ActionType> = emptyList()

    fun setActions(actions: List<ActionType>) {
        this.actions = actions
        notifyDataSetChanged()
    }

    override fun getItemCount() = actions.size

    /**
     * The item layout's root must be a TextView, because the inflated view is cast to one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ActionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_action_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val action = actions[position]
        holder.text.setText(when (action) {
            ActionType.PLAY -> R.string.pvr_action_play
            ActionType.CANCEL_PROGRAM -> R.string.pvr_action_cancel
            ActionType.CANCEL_SERIES -> R.string.pvr_action_cancel_series
            ActionType.BLOCK -> R.string.pvr_action_block
            ActionType.UNBLOCK -> R.string.pvr_action_unblock
            ActionType.DELETE -> R.string.pvr_action_delete
        })
        // The handler is set on every bind, so a recycled row reports the action it now shows.
        holder.text.setOnClickListener { listener.onActionClicked(action) }
    }

    class ActionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
