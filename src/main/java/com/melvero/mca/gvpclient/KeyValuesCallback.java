/*
 * Finishes session setup once the app key values arrive. A non-null result is stored globally,
 * starts the pricing-model and catalogue loads from the owner's config, and may set the spotlight
 * image URL. Then either the channel map is fetched, which reports the session itself, or the
 * session is reported directly. Failures go to the owner's listener.
 */
package com.melvero.mca.gvpclient;

import com.melvero.mca.gvpclient.cache.ItaasCatalogCache;
import com.melvero.mca.gvpclient.cache.PricingModelCache;
import com.melvero.mca.gvpclient.model.config.KeyValues;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;
import com.melvero.mca.gvpclient.util.ImageUrlBuilder;

import java.lang.ref.WeakReference;

final class KeyValuesCallback extends GvpRequestListener<KeyValues> {
	final GvpSession owner;
	private final WeakReference<GvpSession> sessionRef;
	
	KeyValuesCallback(GvpSession owner, GvpSession session) {
		super();
		this.owner = owner;
		sessionRef = new WeakReference<GvpSession>(session);
	}
	
	@Override
	public final void onGvpSuccess(final KeyValues values) {
		// If the weakly held session was collected, nothing is reported, not even an error.
		GvpSession s = sessionRef.get();
		if (s != null) {
			if (values != null) {
				// Store key values
				TimeUtils.setKeyValues(values);
				// The subscriptions' prices come from the pricing models, loaded once with the session.
				PricingModelCache.loadPricingModels(owner.config);
				// The catalogue's services (cloud PVR and the others) load with the session too.
				ItaasCatalogCache.loadServices(owner.config);
				if (values.global != null 
						&& values.global.general != null
						&& values.global.general.spotlightHttpUrl != null) {
					ImageUrlBuilder.setSpotlightUrl(values.global.general.spotlightHttpUrl);
				}
				// With channel mapping enabled, fetchChannelMap itself ends in onSession or
				// onError, so onSession is not called again here.
				if (values.global != null
						&& values.global.channelMap != null
						&& values.global.channelMap.enableChannelMapping) {
					owner.fetchChannelMap();
				} else {
					owner.sessionListener.onSession(s);
				}
			} else {
				owner.sessionListener.onSession(s);
			}
		}
	}

	@Override
	public final void onGvpFailure(GvpException e) {
		owner.sessionListener.onError(e);
	}
}
