/*
 * Receives PurchaseController's outcome for a movie and chooses the main button from it.
 * Subscriptions give SUBSCRIPTION, rental offers RENT or RENT_SPINNER, and a proceed result
 * EXTERNAL_CATCHUP. Errors or an enabled TVOD service give no main button and are reported to the
 * detail listener. Granted rights start a play-rights check on an item built from the adapter's
 * catalog item and rights.
 */
package com.melvero.mca.go.actions;

import com.melvero.mca.gvpclient.model.PricingModel;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;

import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.go.content.subscriptions.listeners.PurchaseListener;
import com.melvero.mca.go.detail.controllers.PlayRightsController;

import java.util.ArrayList;
import java.util.List;

final class TvodContentCallback implements PurchaseListener {

    final DetailAdapter detailAdapter;

    TvodContentCallback(final DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    @Override
    public final void onSubscriptionsLoaded(final List<ItaasSubscription> subscriptionList) {
        detailAdapter.subscriptions = subscriptionList;
        if (detailAdapter.subscriptions == null || detailAdapter.subscriptions.isEmpty()) {
            detailAdapter.setButtons(null);
        } else {
            detailAdapter.setButtons(DetailButtonType.SUBSCRIPTION);
        }
        // Reported after setButtons, even when the list is null or empty.
        detailAdapter.detailListener.onSubscriptionsReceived(detailAdapter.subscriptions);
    }

    @Override
    public final void onRightsGranted() {
        final VodPlayableItem item = VodPlayableItem.fromVodCatalogItem(detailAdapter.catalogItem, detailAdapter.rights);
        new PlayRightsController(item).start(new CheckPlayCallback(detailAdapter, item));
    }

    @Override
    public final void onProceed() {
        detailAdapter.setButtons(DetailButtonType.EXTERNAL_CATCHUP);
    }

    @Override
    public final void onPurchaseCompleted(final List pricingModelList) {
        // Raw list copied into a typed one; three offers, for example, select the spinner, while a
        // single offer selects the rent button, which shows the first model.
        detailAdapter.pricingModels = new ArrayList<PricingModel>(pricingModelList);

        if (detailAdapter.pricingModels.size() > 1) {
            detailAdapter.setButtons(DetailButtonType.RENT_SPINNER);
        } else {
            detailAdapter.setButtons(DetailButtonType.RENT);
        }
    }

    @Override
    public final void onPurchaseError() {
        detailAdapter.setButtons(null);
        detailAdapter.detailListener.onPurchaseNotAvailable();
    }

    @Override
    public final void onTvodServiceEnabled() {
        detailAdapter.setButtons(null);
        detailAdapter.detailListener.onBlockTvod();
    }
}
