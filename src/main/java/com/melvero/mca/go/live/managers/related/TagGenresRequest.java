/*
 * Waits for the user to load, then asks the genre catalogue for the filter content types joined
 * into one comma list. From the answer it drops the tag group's own item and passes the rest to
 * TagProductHelper. A failed user load, a failed catalogue request and a null answer each give the
 * helper an empty list, which it treats as nothing to show.
 */
package com.melvero.mca.go.live.managers.related;

import com.melvero.mca.go.usercontent.listeners.UserListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.catalog.GenreCatalogRequest;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.model.itaas.ItaasContentType;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks, once the user is loaded (AppListeners.addUserListener), for the titles of a genre of the
 * filter's content types; the title of the tag group itself (its pid, e.g. "MOV42") is left out.
 */
public class TagGenresRequest extends GvpRequestListener<List<ItaasVodCatalogItem>> implements UserListener {

	final TagProductHelper helper;
	final String genre;
	final String tagGroup;
	final ItaasContentType[] filters;

	public TagGenresRequest(TagProductHelper helper, String genre, String tagGroup, ItaasContentType[] filters) {
		this.helper = helper;
		this.genre = genre;
		this.tagGroup = tagGroup;
		this.filters = filters;
	}

	@Override
	public void onGetUserSuccess(User user) {
		// Joins the filter values with commas, adding a comma only once the builder is non-empty.
		// Values v1 and v2 give "v1,v2"; an empty filters array gives an empty string.
		StringBuilder contentTypes = new StringBuilder();
		for (ItaasContentType filter : filters) {
			contentTypes.append(contentTypes.length() > 0 ? "," : "").append(filter.value());
		}
		// This listener also receives the catalogue answer, in onGvpSuccess or onGvpFailure.
		GvpClient.execute(new GenreCatalogRequest(GvpClient.getConfiguration(), genre, contentTypes.toString()), this);
	}

	@Override
	public void onGetUserFailure(GvpException exception) {
		helper.onRelatedContentLoaded(new ArrayList<ItaasVodCatalogItem>());
	}

	@Override
	public void onGvpSuccess(List<ItaasVodCatalogItem> items) {
		List<ItaasVodCatalogItem> related = new ArrayList<>();
		// A null answer is handled like an empty one.
		if (items != null) {
			for (ItaasVodCatalogItem item : items) {
				// Items whose pid is null are kept, since equals returns false for null.
				if (!tagGroup.equals(item.pid)) {
					related.add(item);
				}
			}
		}
		helper.onRelatedContentLoaded(related);
	}

	@Override
	public void onGvpFailure(GvpException exception) {
		helper.onRelatedContentLoaded(new ArrayList<ItaasVodCatalogItem>());
	}
}
