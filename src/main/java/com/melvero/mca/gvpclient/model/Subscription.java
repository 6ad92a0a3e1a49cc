package com.melvero.mca.gvpclient.model;

/**
 * A subscription of the user, known by its id.
 */
public class Subscription {
	public long id;

	public Subscription(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Subscription && ((Subscription) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
