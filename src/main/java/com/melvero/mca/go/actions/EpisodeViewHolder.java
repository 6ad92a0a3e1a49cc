/*
 * Holds the views of one episode row. They are found once when the holder is created, so a rebind
 * only sets them. EpisodesAdapter shows or hides details and download.
 */
package com.melvero.mca.go.actions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ec.movistar.go.R;

/**
 * An episode row: its title, and the details that open under it (description and actions).
 */
class EpisodeViewHolder extends RecyclerView.ViewHolder {

    final TextView title;
    final View details;
    final TextView description;
    final TextView action;
    final TextView download;

    EpisodeViewHolder(final View itemView) {
        super(itemView);
        // Each cast throws ClassCastException if the view with that id is not a TextView.
        title = (TextView) itemView.findViewById(R.id.text_episode_title);
        details = itemView.findViewById(R.id.container_episode_details);
        description = (TextView) itemView.findViewById(R.id.text_episode_description);
        action = (TextView) itemView.findViewById(R.id.button_episode_action);
        download = (TextView) itemView.findViewById(R.id.button_episode_download);
    }
}
