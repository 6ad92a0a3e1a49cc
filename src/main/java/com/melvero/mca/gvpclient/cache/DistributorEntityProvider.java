package com.melvero.mca.gvpclient.cache;

/**
 * The entities (channels, with their logo) of the distributors the catalogue names on its
 * contents. The catalogue this app is served carries no distributor entities, so none is known.
 */
public final class DistributorEntityProvider {

    private DistributorEntityProvider() {
    }

    /**
     * The entity of a distributor, by its name; null when none is known.
     */
    public static Object getDistributorEntity(String distributor) {
        return null;
    }
}
