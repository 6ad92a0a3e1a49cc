package com.melvero.mca.go.common.device;

import com.melvero.mca.go.common.config.PayTVConfiguration;
import com.melvero.mca.gvpclient.model.itaas.ItaasChannel;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.type.ChannelType;

public final class ChannelHelper {

	private static final String LOG_TAG = "a";

	/**
	 * Obtiene el criterio de ordenación por defecto del canal.
	 */
	public static String getOrderBy(final ItaasChannel channel) {
		if (channel == null) return null;

		// Live channels take liveDefaultOrder; every other channelType, not only VOD, takes
		// vodDefaultOrder.
		final int defaultOrder = channel.channelType == ChannelType.LIVE.value()
				? channel.liveDefaultOrder
				: channel.vodDefaultOrder;

		String orderBy = null;
		// The result stays null unless the config accepts the order. The int is widened to long
		// only for the lookup.
		if (PayTVConfiguration.getInstance().isValidOrder(defaultOrder)) orderBy = PayTVConfiguration.getInstance().getOrderBy((long) defaultOrder);

		final String logMessage = "[getOrderBy]: channel[" + channel.id + "] defaultOrder[" + defaultOrder + "] orderBy[" + orderBy + "]";

		return orderBy;
	}

	/**
	 * Obtiene la referencia de búsqueda del canal o la indicada si no tiene.
	 */
	public static String getSearchOrDefault(final ItaasChannel channel, final String defaultReference) {
		// A null channel, a null search reference or an empty one all fall back to
		// defaultReference, which may itself be null.
		if (channel != null && channel.uxReferenceSearch != null && !channel.uxReferenceSearch.isEmpty()) {
			return channel.uxReferenceSearch;
		}

		return defaultReference;
	}

	/**
	 * Obtiene el layout del canal o "TA_HIGHLIGHT" si no tiene.
	 */
	public static String getTaHighlight(final ItaasChannel channel) {
		// With UX references disabled this returns null, not "TA_HIGHLIGHT".
		if (PayTVConfiguration.getInstance().isUxReferenceEnabled()) {
			return getLayoutOrDefault(channel, "TA_HIGHLIGHT");
		}

		return null;
	}

	/**
	 * Obtiene el layout del canal o el indicado si no tiene.
	 */
	private static String getLayoutOrDefault(final ItaasChannel channel, final String defaultLayout) {
		if (channel != null && channel.uxReferenceLayout != null && !channel.uxReferenceLayout.isEmpty()) {
			return channel.uxReferenceLayout;
		}

		return defaultLayout;
	}

	/**
	 * Obtiene el layout del canal o "LIVE_HIGHLIGHT" si no tiene.
	 */
	public static String getLiveHighlight(final ItaasChannel channel) {
		if (PayTVConfiguration.getInstance().isUxReferenceEnabled()) {
			return getLayoutOrDefault(channel, "LIVE_HIGHLIGHT");
		}

		return null;
	}

	/**
	 * Obtiene la página de referencia del canal, si tiene.
	 */
	public static String getReferencePage(final ItaasChannel channel) {
		// There is no default page: the result is null unless references are enabled and the
		// channel has a non-empty page.
		if (!PayTVConfiguration.getInstance().isUxReferenceEnabled()) return null;

		if (channel != null
				&& channel.uxReferencePage != null
				&& !channel.uxReferencePage.isEmpty()) {
			return channel.uxReferencePage;
		}

		return null;
	}

	/**
	 * Obtiene el layout de la suscripción o el configurado por defecto si no tiene.
	 */
	public static String getSubscriptionLayout(final ItaasSubscription subscription) {
		// Disabled references give null, even when the subscription has a layout.
		if (!PayTVConfiguration.getInstance().isUxReferenceEnabled()) return null;

		if (subscription != null && subscription.uxReferenceLayout != null && !subscription.uxReferenceLayout.isEmpty()) {
			return subscription.uxReferenceLayout;
		}

		// Reached for a null subscription and for a null or empty layout alike.
		return PayTVConfiguration.getDefaultSubscriptionLayout();
	}
}
