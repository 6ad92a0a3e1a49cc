/*
 * Jackson type token for a GvpResponse wrapping a list of ItaasEpisode, used by
 * EpisodeRequest.responseType to deserialize the full generic type.
 */
package com.melvero.mca.gvpclient.catalog;

import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;
import com.melvero.mca.gvpclient.request2.GvpResponse;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class EpisodeType extends TypeReference<GvpResponse<List<ItaasEpisode>>> {

	final EpisodeRequest request;

	EpisodeType(final EpisodeRequest request) {
		super();
		this.request = request;
	}
	
}
