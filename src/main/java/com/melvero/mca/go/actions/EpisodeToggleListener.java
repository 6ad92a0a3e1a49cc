/*
 * Toggles the details of one episode row and tracks a single open row in EpisodesAdapter. Tapping
 * an open row collapses it and clears the adapter's expanded position and holder. Tapping a closed
 * row collapses the previously expanded one, then expands this row and records its position and
 * holder in the adapter.
 */
package com.melvero.mca.go.actions;

import android.view.View;

import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;

final class EpisodeToggleListener implements View.OnClickListener {

    final EpisodesAdapter adapter;
    final EpisodeViewHolder holder;
    final ItaasEpisode episode;
    final int position;

    EpisodeToggleListener(final EpisodesAdapter adapter, final EpisodeViewHolder holder, final ItaasEpisode episode, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.episode = episode;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        if (holder.details.getVisibility() == View.VISIBLE) {
            EpisodesAdapter.collapse(holder);
            adapter.expandedPosition = -1;
            adapter.expandedHolder = null;
        } else {
            if (adapter.expandedHolder != null) {
                EpisodesAdapter.collapse(adapter.expandedHolder);
            }
            adapter.expand(holder, episode);
            adapter.expandedPosition = position;
            adapter.expandedHolder = holder;
        }
    }
}
