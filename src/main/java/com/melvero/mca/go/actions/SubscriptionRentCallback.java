/*
 * Receives the outcome of an episode's rights check and picks the main button from it.
 * Subscription content yields SUBSCRIPTION when any subscription came back, rental content yields
 * RENT, and a TVOD block or external catchup yields no main button. When the episode may already
 * play, CheckPlayCallback takes over after a play-rights check on the item built in
 * loadCatalogEpisode.
 */
package com.melvero.mca.go.actions;

import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;

import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.detail.controllers.PlayRightsController;
import com.melvero.mca.go.subscriptions.controllers.listeners.EpisodeRightsResultListener;

import java.util.List;

final class SubscriptionRentCallback implements EpisodeRightsResultListener {

    final DetailAdapter detailAdapter;
    final VodPlayableItem playable;

    SubscriptionRentCallback(final DetailAdapter detailAdapter, final VodPlayableItem playable) {
        this.detailAdapter = detailAdapter;
        this.playable = playable;
    }

    @Override
    public final void onSVODContent(final List<? extends ItaasSubscription> subscriptions) {
        // Stored before setButtons so the subscription binding and the subscribe listener read
        // this list.
        detailAdapter.subscriptions = (List<ItaasSubscription>) subscriptions;
        if (detailAdapter.subscriptions == null || detailAdapter.subscriptions.isEmpty()) {
            detailAdapter.setButtons(null);
        } else {
            detailAdapter.setButtons(DetailButtonType.SUBSCRIPTION);
        }
        detailAdapter.detailListener.onSubscriptionsReceived(detailAdapter.subscriptions);
    }

    @Override
    public final void onCheckPlayContent() {
        new PlayRightsController(playable).start(new CheckPlayCallback(detailAdapter, playable));
    }

    @Override
    public final void onWarningBlockTVOD() {
        detailAdapter.setButtons(null);
    }

    @Override
    public final void onTVODContent() {
        detailAdapter.setButtons(DetailButtonType.RENT);
    }

    @Override
    public final void onExternalCatchupContent() {
        detailAdapter.setButtons(null);
        // Unlike the TVOD block, this case also tells the detail listener that purchase is
        // unavailable.
        detailAdapter.detailListener.onPurchaseNotAvailable();
    }
}
