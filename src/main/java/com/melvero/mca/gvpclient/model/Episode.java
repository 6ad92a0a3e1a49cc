package com.melvero.mca.gvpclient.model;

/**
 * An episode of a season as the assistant's answers list it: its pid, number and title.
 */
public class Episode {
	public String id;
	public int number;
	public String title;

	public Episode(String id, int number, String title) {
		this.id = id;
		this.number = number;
		this.title = title;
	}
}
