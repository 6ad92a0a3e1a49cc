/*
 * An item that can give its list of seasons.
 */
package com.melvero.mca.gvpclient.model.interfaces;

import com.melvero.mca.gvpclient.model.Season;

import java.util.List;

public interface AuraSeasonItem {
	List<Season> getSeasons();
}
