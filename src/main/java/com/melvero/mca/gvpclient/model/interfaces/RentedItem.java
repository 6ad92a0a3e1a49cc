package com.melvero.mca.gvpclient.model.interfaces;

/**
 * A rented (TVOD) title with its rental period, in epoch seconds.
 */
public interface RentedItem extends SerieItem, VoDItem {
	long getRentedStartDate();

	long getExpirationDate();

	String getTrackID();
}
