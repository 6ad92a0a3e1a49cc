/*
 * VoD catalogue item with its episode number; compact only runs the generic catalogue item's
 * compact.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;

public class ItaasEpisode extends ItaasVodCatalogItem {
	@Key("EpisodeNumber") public int episodeNumber;

	public static void compact(ItaasEpisode episode) {
		ItaasGenericCatalogItem.compact(episode);
	}
}
