package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.config.KeyValues;
import com.melvero.mca.gvpclient.model.itaas.ItaasCompanyProducer;

/**
 * What the app knows of the catalogue's content providers.
 */
public final class ItaasProducerProvider {

    private ItaasProducerProvider() {
    }

    /**
     * The producer (with its logo) of a content provider; null when none is known. The catalogue
     * this app is served carries no producer entities.
     */
    public static ItaasCompanyProducer getProducer(long providerId) {
        return null;
    }

    /**
     * Whether the provider is Amazon, by the provider ids the key values name for Amazon.
     */
    public static boolean isAmazonProvider(long providerId) {
        KeyValues keyValues = TimeUtils.getKeyValues();
        return keyValues != null && keyValues.global != null && keyValues.global.amazon != null
                && keyValues.global.amazon.providers != null && keyValues.global.amazon.providers.contains(providerId);
    }
}
