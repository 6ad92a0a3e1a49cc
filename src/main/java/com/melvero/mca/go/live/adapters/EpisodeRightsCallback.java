/*
 * Takes the result of the episode-rights background task and redraws the episodes adapter. On
 * success the result, a LongSparseArray from episode id to whether the user holds a right,
 * replaces adapter.episodeRights. On error the previous map is kept and the rows are only redrawn.
 */
package com.melvero.mca.go.live.adapters;

import android.util.LongSparseArray;

import com.melvero.mca.go.actions.EpisodesAdapter;
import com.melvero.mca.gvpclient.async.TaskCallback;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * The episodes' rights are known: the rows show play or rent by them.
 */
public final class EpisodeRightsCallback implements TaskCallback {

	final EpisodesAdapter adapter;

	public EpisodeRightsCallback(EpisodesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onTaskComplete(Object result) {
		adapter.episodeRights = (LongSparseArray<Boolean>) result;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTaskError(GvpException e) {
		adapter.notifyDataSetChanged();
	}
}
