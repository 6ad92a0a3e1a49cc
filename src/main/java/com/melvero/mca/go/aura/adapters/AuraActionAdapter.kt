/*
 * Shows a list of detail-sheet actions as text rows. setActions swaps the list and redraws every
 * row, each row's text comes from its action, and a tap passes that action to the listener.
 */
package com.melvero.mca.go.aura.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ec.movistar.go.R

/**
 * The action rows of a detail sheet; a tap on a row tells the listener its action.
 */
class AuraActionAdapter(private val listener: AuraActionListener) : RecyclerView.Adapter<AuraActionAdapter.ActionViewHolder>() {

    /**
     * Empty until setActions is called, so the list first shows no rows.
     */
    private var actions: List<ActionType> = emptyList()

    fun setActions(actions: List<ActionType>) {
        this.actions = actions
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = actions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder =
            ActionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_aura_action, parent, false))

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val action = actions[position]
        (holder.itemView as TextView).setText(when (action) {
            WatchNowAction -> R.string.widget_aura_action_watch_now
            TrailerAction -> R.string.widget_aura_action_trailer
            ScheduleAction -> R.string.widget_aura_action_schedule
            ShareAction -> R.string.widget_aura_action_share
            DetailsAction -> R.string.widget_aura_action_details
        })
        // Set on each bind, so a recycled row reports the action of its current position.
        holder.itemView.setOnClickListener { listener.onActionClicked(action) }
    }

    class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
