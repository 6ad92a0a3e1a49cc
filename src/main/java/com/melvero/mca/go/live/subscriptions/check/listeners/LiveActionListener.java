package com.melvero.mca.go.live.subscriptions.check.listeners;

import com.melvero.mca.gvpclient.model.itaas.ItaasGenericCatalogItem;

import java.util.List;

/**
 * Told what the check of a live programme found: the contents related to it, or none.
 */
public interface LiveActionListener {

	void onRelatedContentLoaded(List<ItaasGenericCatalogItem> items);

	void hideRelatedContent();

	void onCheckCompleted();
}
