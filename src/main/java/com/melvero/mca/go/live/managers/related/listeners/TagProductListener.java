package com.melvero.mca.go.live.managers.related.listeners;

import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;

import java.util.List;

/**
 * Told the contents related to a title by its genre, or that there are none to show.
 */
public interface TagProductListener {

	void onRelatedContentLoaded(List<ItaasVodCatalogItem> items);

	void hideRelatedContent();
}
