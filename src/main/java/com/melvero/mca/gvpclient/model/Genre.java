package com.melvero.mca.gvpclient.model;

/**
 * A genre of a catalogue item, known by its id.
 */
public class Genre {
	public long id;
	public String name;

	public Genre(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return id == ((Genre) o).id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
