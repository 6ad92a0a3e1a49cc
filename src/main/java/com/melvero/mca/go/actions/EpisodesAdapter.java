/*
 * Binds one season's episodes to rows. A full bind sets every part of a row, both on and off,
 * because a recycled holder keeps the previous row's state. The owner fills the public fields and
 * notifies the adapter. Action and download clicks go to the ItemActionListener. episodeRights
 * decides which action a row offers, and userRights goes into each playable item built on a click.
 */
package com.melvero.mca.go.actions;

import android.content.Context;
import android.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvero.mca.go.actions.listeners.ItemActionListener;
import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode;
import com.melvero.mca.go.data.downloads.util.DownloadItemStateKt;
import com.melvero.mca.go.utils.download.DownloadableKt;
import com.melvero.mca.gvpclient.model.MovieTag;
import com.melvero.mca.gvpclient.model.ResumeData;
import com.melvero.mca.gvpclient.model.UserRight;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;
import com.melvero.mca.gvpclient.model.type.CommercializationType;

import java.util.ArrayList;
import java.util.List;

import ec.movistar.go.R;

/**
 * The episodes of the season shown on a series' detail page. A row opens to show its description
 * and its action: play (with a right), watch outside (external catch-up), rent (a rental) or
 * subscribe; a downloadable episode also offers its download.
 */
public class EpisodesAdapter extends RecyclerView.Adapter<EpisodeViewHolder> {

    /**
     * Made once from the context and reused for every row.
     */
    private final LayoutInflater inflater;
    private final Context context;
    final ItemActionListener listener;

    public List<D2PItaasEpisode> episodes;
    /**
     * Read when a play or download button is clicked, not at bind time.
     */
    public List<UserRight> userRights;
    public ArrayList<MovieTag> movieTags;
    public LongSparseArray<ResumeData> resumeDataArray = new LongSparseArray<>();
    /** Whether the user may play each episode (by episode id), once known. */
    public LongSparseArray<Boolean> episodeRights;
    /**
     * The row drawn as selected. An int field starts at 0, so the first row is selected until this
     * is set.
     */
    public int selectedPosition;
    /**
     * The holder that last bound the selected position.
     */
    public EpisodeViewHolder lastSelected;
    /**
     * No position equals -1, so every row starts closed.
     */
    int expandedPosition = -1;
    EpisodeViewHolder expandedHolder;

    public EpisodesAdapter(final Context context, final ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new EpisodeViewHolder(inflater.inflate(R.layout.item_episode, parent, false));
    }

    /**
     * An empty payload list or any other payload falls through to the full bind. For example,
     * notifyItemChanged(3, "D2P_UPDATE") redraws only row 3's download button.
     */
    @Override
    public void onBindViewHolder(final EpisodeViewHolder holder, final int position, final List<Object> payloads) {
        // A download update rebinds only the download part of the row.
        if (payloads.contains("D2P_UPDATE")) {
            bindDownload(holder, episodes.get(position));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(final EpisodeViewHolder holder, final int position) {
        final D2PItaasEpisode item = episodes.get(position);
        final ItaasEpisode episode = item.episode;
        // The format arguments are the season number, the episode number and the title, in that
        // order.
        holder.title.setText(context.getString(R.string.episode_title, episode.seasonNumber, episode.episodeNumber, episode.title));
        // Selection is set on every bind, true or false, so a recycled row never keeps it.
        holder.itemView.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            lastSelected = holder;
        }
        holder.description.setText(episode.description);
        // A new listener is made on each bind, capturing this row's episode and position.
        holder.itemView.setOnClickListener(new EpisodeToggleListener(this, holder, episode, position));
        // The open state comes from expandedPosition, not from the recycled view.
        if (position == expandedPosition) {
            expand(holder, episode);
        } else {
            collapse(holder);
        }
        bindAction(holder, episode);
        bindDownload(holder, item);
    }

    /**
     * Chooses one action in this order: external catch-up first, whatever the rights; then play if
     * allowed; otherwise rent for TVOD and subscribe for anything else. For example, an allowed
     * TVOD episode shows play, and one that is not allowed shows rent.
     */
    private void bindAction(final EpisodeViewHolder holder, final ItaasEpisode episode) {
        // Allowed only when episodeRights is set and holds TRUE for this id. A missing entry or a
        // null map counts as not allowed.
        final boolean allowed = episodeRights != null && Boolean.TRUE.equals(episodeRights.get(episode.id));
        if (episode.getCommercializationType() == CommercializationType.EXTERNAL_CATCHUP) {
            holder.action.setText(R.string.external_catchup);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEpisodeSelected(episode);
                }
            });
        } else if (allowed) {
            holder.action.setText(R.string.play_vod);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(VodPlayableItem.fromEpisode(episode, userRights));
                }
            });
        } else {
            // A rental is rented; any other episode comes with a subscription.
            holder.action.setText(episode.getCommercializationType() == CommercializationType.TVOD ? R.string.rent : R.string.subscribe);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPurchaseEpisode(episode);
                }
            });
        }
    }

    /**
     * A non-downloadable episode hides the button. Otherwise the button shows the progress while
     * downloading (progress 42 gives "42 %") or else the download label.
     */
    private void bindDownload(final EpisodeViewHolder holder, final D2PItaasEpisode item) {
        if (!DownloadableKt.isDownloadable(item.episode)) {
            holder.download.setVisibility(View.GONE);
            return;
        }
        holder.download.setVisibility(View.VISIBLE);
        // With no download info there is no state. The state is fixed here, and the click below
        // uses it until the row is bound again.
        final String state = item.downloadItemInfo != null ? item.downloadItemInfo.state : null;
        holder.download.setText(DownloadItemStateKt.isDownloading(state)
                ? item.downloadItemInfo.progress + " %" : context.getString(R.string.episode_download));
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final VodPlayableItem playable = VodPlayableItem.fromEpisode(item.episode, userRights);
                // Nothing downloaded, or a cancelled download, starts a new download. Any other
                // state goes to onDownloadRequested.
                if (state == null || DownloadItemStateKt.isCancelled(state)) {
                    listener.startDownload(playable);
                } else {
                    listener.onDownloadRequested(playable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There are no rows while episodes is null.
        return episodes != null ? episodes.size() : 0;
    }

    void expand(final EpisodeViewHolder holder, final ItaasEpisode episode) {
        holder.details.setVisibility(View.VISIBLE);
    }

    /**
     * Static, because hiding the details needs no adapter state.
     */
    static void collapse(final EpisodeViewHolder holder) {
        holder.details.setVisibility(View.GONE);
    }
}
