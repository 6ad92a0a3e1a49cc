/*
 * Holds the pid lists that link an ITAAS item to its dependencies, genres, providers, media and
 * pricing models, as parsed from its Relations block.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * The Relations block of an ITAAS item: pids of related contents.
 */
public class ItaasRelations {
	@Key("ProductDependenciesPids") public List<String> productDependenciesPids;
	@Key("GenrePids") public List<String> genrePids;
	@Key("ProviderPids") public List<String> providerPids;
	@Key("MediaPids") public List<String> mediaPids;
	@Key("PricingModelPids") public List<String> pricingModelPids;

	/**
	 * Equality, hashCode and toString cover only the first four lists; pricingModelPids plays no
	 * part, so two blocks that differ only in pricing pids compare equal and print alike.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ItaasRelations that = (ItaasRelations) o;
		return java.util.Objects.equals(productDependenciesPids, that.productDependenciesPids)
				&& java.util.Objects.equals(genrePids, that.genrePids)
				&& java.util.Objects.equals(providerPids, that.providerPids)
				&& java.util.Objects.equals(mediaPids, that.mediaPids);
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode over the same four lists keeps hashing consistent with equals, and a
		// null list counts as 0.
		return java.util.Arrays.hashCode(new Object[]{productDependenciesPids, genrePids, providerPids, mediaPids});
	}

	@Override
	public String toString() {
		return "ItaasRelations{productDependenciesPids=" + productDependenciesPids + ", genrePids=" + genrePids
				+ ", providerPids=" + providerPids + ", mediaPids=" + mediaPids + '}';
	}
}
