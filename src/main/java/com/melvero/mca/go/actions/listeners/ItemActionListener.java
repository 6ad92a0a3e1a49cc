/*
 * Callbacks for item and episode events, with playable items arriving as VodPlayableItem and
 * episodes as ItaasEpisode. A class that also implements VodCatalogListener needs only one
 * implementation for each shared item method.
 */
package com.melvero.mca.go.actions.listeners;

import com.melvero.mca.go.common.playable.VodPlayableItem;
import com.melvero.mca.gvpclient.model.itaas.ItaasEpisode;

/**
 * Receives item and episode events.
 */
public interface ItemActionListener {

    public void onItemSelected(VodPlayableItem item);

    public void onEpisodeSelected(ItaasEpisode episode);

    public void onMovieSelected(VodPlayableItem item);

    public void onPurchaseEpisode(ItaasEpisode episode);

    public void onDownloadRequested(VodPlayableItem item);

    public void startDownload(VodPlayableItem item);
    
}
