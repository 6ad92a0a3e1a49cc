package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.usercontent.listeners.UserCurrentEpisodesManager;
import com.melvero.mca.gvpclient.model.MovieTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's tags (my list, follow, watched) arrived: the list and follow buttons and the episodes'
 * resume points follow them.
 */
final class UserItemsCallback implements UserCurrentEpisodesManager {

	final VodDetailFragment fragment;

	UserItemsCallback(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUserCurrentEpisodesSuccess(List<? extends MovieTag> movieTags) {
		List<MovieTag> tags = movieTags != null ? new ArrayList<MovieTag>(movieTags) : null;
		fragment.movieTags = tags;
		fragment.updateUserItemsButtons(tags);
		fragment.updateResumeData(fragment.x, fragment.resumeDataArray, tags);
	}

	@Override
	public void onUserCurrentEpisodesFailed() {
		fragment.updateUserItemsButtons(null);
	}
}
