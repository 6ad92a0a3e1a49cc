/*
 * Callbacks for subscription and playback state. One passes the now-playing item with four flags
 * for casting, one delivers a subscription list, and three take no arguments, so being called is
 * itself the signal.
 */
package com.melvero.mca.go.actions.listeners;

import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;

import java.util.List;

public interface SubscriptionListener {

    public void updateChromecastInfo(VodPlayableItem nowPlaying, boolean atParentalRating, boolean showRIPDialog, boolean drm, boolean isTSTVBuffered);

    /**
     * @param subscriptions List of subscriptions.
     */
    public void onSubscriptionsReceived(List<ItaasSubscription> subscriptions);

    public void onPurchaseNotAvailable();

    public void onBlockTvod();

    public void onPlaybackNotAvailable();
    
}
