package com.melvero.mca.go.live.managers.related;

import com.melvero.mca.go.live.managers.related.listeners.TagProductListener;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Hands the contents related to a title by genre to the page that asked, while it is still there;
 * with none, the page hides its related row.
 */
public class TagProductHelper {

	public WeakReference<TagProductListener> listenerReference;

	void onRelatedContentLoaded(List<ItaasVodCatalogItem> items) {
		TagProductListener listener = listenerReference != null ? listenerReference.get() : null;
		if (listener == null) {
			return;
		}
		if (items.isEmpty()) {
			listener.hideRelatedContent();
		} else {
			listener.onRelatedContentLoaded(items);
		}
	}
}
