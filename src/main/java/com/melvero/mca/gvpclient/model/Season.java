package com.melvero.mca.gvpclient.model;

import com.google.api.client.util.Key;

import java.util.List;

public class Season {
	@Key("Id")
	public long id;
	@Key("SeasonNumber")
	public int seasonNumber;
	@Key("Title")
	public String title;
	/** Whether every episode of the season has been published (assistant answers). */
	public boolean completed;
	/** Episodes of the season as the assistant's answers list them. */
	public List<Episode> episodes;

	public Season() {
	}

	public Season(String title, long id, int seasonNumber, boolean completed, List<Episode> episodes) {
		this.title = title;
		this.id = id;
		this.seasonNumber = seasonNumber;
		this.completed = completed;
		this.episodes = episodes;
	}
}
