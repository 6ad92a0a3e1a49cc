/*
 * Receives the result of a detail load and keeps only the episode list and the relevant season, in
 * the fragment's episodes and season fields. The loaded item, the season list and both error paths
 * are ignored, so a failed load leaves those two fields as they were.
 */
package com.melvero.mca.go.player.fragments.vod;

import com.melvero.mca.go.common.helpers.detail.DetailCallbacks;
import com.melvero.mca.go.data.downloads.util.D2PItaasEpisode;
import com.melvero.mca.gvpclient.model.CurrentEpisode;
import com.melvero.mca.gvpclient.model.itaas.ItaasSeason;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;

import java.util.ArrayList;
import java.util.List;

/** Keeps the episodes of the playing episode's season, for the next-episode button. */
final class EpisodesLoadedCallback implements DetailCallbacks
{
	final VodPlayerFragment fragment;

	EpisodesLoadedCallback(VodPlayerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onEpisodesLoaded(List<D2PItaasEpisode> episodes, CurrentEpisode episode, ItaasSeason relevantSeason)
	{
		fragment.episodes = episodes;
		fragment.season = relevantSeason;
	}

	@Override
	public void onItemLoaded(ItaasVodCatalogItem catalogItem)
	{
	}

	@Override
	public void onSeasonsLoaded(ArrayList<ItaasSeason> seasons, ItaasSeason seasonSelected)
	{
	}

	@Override
	public void onError()
	{
	}

	@Override
	public void onFailure()
	{
	}
}
