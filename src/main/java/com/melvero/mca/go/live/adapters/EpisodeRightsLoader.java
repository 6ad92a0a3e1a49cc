package com.melvero.mca.go.live.adapters;

import android.util.LongSparseArray;

import com.melvero.mca.go.actions.EpisodesAdapter;
import com.melvero.mca.go.content.utils.UserRightUtils;
import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode;
import com.melvero.mca.gvpclient.async.BackgroundTask;
import com.melvero.mca.gvpclient.model.UserRight;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out, off the main thread, which of the adapter's episodes the user has a right to play
 * (by episode id).
 */
public final class EpisodeRightsLoader extends BackgroundTask {

	final EpisodesAdapter adapter;
	final List<D2PItaasEpisode> episodes;
	final List<UserRight> rights;

	public EpisodeRightsLoader(EpisodesAdapter adapter) {
		this.adapter = adapter;
		// Taken now: the adapter's lists may be replaced while this runs.
		episodes = new ArrayList<>(adapter.episodes);
		rights = adapter.userRights;
	}

	@Override
	public Object doInBackground() {
		LongSparseArray<Boolean> episodeRights = new LongSparseArray<>();
		for (D2PItaasEpisode item : episodes) {
			episodeRights.put(item.episode.id, UserRightUtils.findUserRight(item.episode, rights) != null);
		}
		return episodeRights;
	}
}
