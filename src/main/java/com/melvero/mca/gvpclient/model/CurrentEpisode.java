package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

/**
 * The episode of a series the user is watching.
 */
public class CurrentEpisode {
	@Key("SeriesId")
	public long seriesId;
	@Key("SeasonId")
	public long seasonId;
	@Key("EpisodeId")
	public long episodeId;
}
