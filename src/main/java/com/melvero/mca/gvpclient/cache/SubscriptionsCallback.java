/*
 * Second step of the catalog load. For each returned subscription that lists product dependencies,
 * it records the first dependency pid in ItaasCatalogCache.subscriptionServiceIds and keeps the
 * subscription in subscriptions. Both maps are keyed by subscription pid.
 */
package com.melvero.mca.gvpclient.cache;

import com.melvero.mca.gvpclient.model.itaas.ItaasSubscription;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import java.util.Iterator;

final class SubscriptionsCallback
  extends GvpRequestListener {
  @Override
  public final void onGvpSuccess(Object result)  {
    GVPPaginatedList resultList = (GVPPaginatedList)result;
    
    if ((resultList.list != null) && (resultList.list.size() > 0)) {
      Iterator subscriptionIterator = resultList.list.iterator();
      while (subscriptionIterator.hasNext())
      {
        ItaasSubscription subscription = (ItaasSubscription)subscriptionIterator.next();
        // Subscriptions without relations or dependencies are left out of both maps, so the
        // hard-bundle lookups never find them. Only the first dependency is kept: for example,
        // dependencies [s1, s2] store s1.
        if ((subscription.relations != null) && (subscription.relations.productDependenciesPids != null) && (!subscription.relations.productDependenciesPids.isEmpty()))
        {
          ItaasCatalogCache.subscriptionServiceIds.put(subscription.pid, subscription.relations.productDependenciesPids.get(0));
          ItaasCatalogCache.subscriptions.put(subscription.pid, subscription);
        }
      }
    }
  }
  
  @Override
  public final void onGvpFailure(GvpException exception)
  {
  }
}
