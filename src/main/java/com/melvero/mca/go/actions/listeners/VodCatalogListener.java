/*
 * Callbacks for actions on VOD catalog items: tag choices, sharing, playback, trailers, downloads,
 * loaded subscriptions and a chosen price with its payment type. Catalog entries arrive as
 * ItaasVodCatalogItem and playable ones as VodPlayableItem.
 */
package com.melvero.mca.go.actions.listeners;

import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.gvpclient.model.PricingModel;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.itaas.ItaasVodCatalogItem;
import com.melvero.mca.gvpclient.model.type.PaymentType;
import com.melvero.mca.gvpclient.model.type.TagType;

import java.util.List;

public interface VodCatalogListener {

    public void onTagItemSelected(TagType type, ItaasVodCatalogItem tag);

    public void onShare(ItaasVodCatalogItem vodItem);

    /**
     * The TagType parameter is named tag here, while in onTagItemSelected the name tag belongs to
     * the catalog item instead.
     */
    public void onTagVodSelected(TagType tag, ItaasVodCatalogItem item);

    /**
     * onMovieSelected, onDownloadRequested and startDownload have the same signatures as in
     * ItemActionListener, so a class implementing both interfaces writes each only once.
     */
    public void onMovieSelected(VodPlayableItem item);

    public void onEpisodePlayed(ItaasEpisode episode);

    public void onVodItemPlayed(ItaasVodCatalogItem vodItem);

    public void onDownloadRequested(VodPlayableItem item);

    public void startDownload(VodPlayableItem item);

    public void onVodItemShown(ItaasVodCatalogItem item);

    public void onPlayRequested(VodPlayableItem item);

    public void onTrailerSelected(VodPlayableItem item);

    /**
     * @param subscriptions List of subscriptions.
     */
    public void onSubscriptionsLoaded(List<ItaasSubscription> subscriptions);

    /**
     * @param pricingModel Pricing option for an item.
     * @param paymentType Type of payment.
     */
    public void onPricingSelected(PricingModel pricingModel, PaymentType paymentType);
    
}
