/*
 * First step of the catalog load: stores each returned service's title under its pid in
 * ItaasCatalogCache.serviceTitles, then starts the subscription request.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasService;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.Iterator;

final class ServicesCallback extends GvpRequestListener {
    final TimeUtils timeUtils;

    ServicesCallback(TimeUtils timeUtils) {
        this.timeUtils = timeUtils;
    }

    @Override
    public final void onGvpSuccess(Object result) {
        GVPPaginatedList resultList = (GVPPaginatedList) result;
        if(resultList.list != null && resultList.list.size() > 0) {
            for(Iterator serviceIterator = resultList.list.iterator(); serviceIterator.hasNext(); ) {
                ItaasService service = (ItaasService) serviceIterator.next();

                // Entries are added to whatever titles are already held, and a repeated pid keeps
                // the later title.
                ItaasCatalogCache.serviceTitles.put(service.pid, service.title);
            }
        }

        // This runs even for an empty list, so subscriptions are still fetched; on failure neither
        // step happens.
        ItaasCatalogCache.loadSubscriptionRelations(this.timeUtils);

    }

    @Override
    public final void onGvpFailure(GvpException exception) {
    }
}
