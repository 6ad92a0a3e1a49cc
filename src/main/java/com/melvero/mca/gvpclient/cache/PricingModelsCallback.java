/*
 * Handles the pricing-model response by building a fresh sparse array sized to the result and
 * storing each model under the hash of its pid. The array is then published as
 * PricingModelCache.models. An empty or missing list, or a failure, leaves the existing cache
 * untouched.
 */
package com.melvero.mca.gvpclient.cache;

import android.util.LongSparseArray;

import com.melvero.mca.gvpclient.model.itaas.ItaasPricingModel;
import com.melvero.mca.gvpclient.model.list.GVPPaginatedList;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.util.Iterator;

final class PricingModelsCallback extends GvpRequestListener {
    PricingModelsCallback() {
    }


    @Override
    public final void onGvpSuccess(Object result) {
        GVPPaginatedList resultList = (GVPPaginatedList) result;

        if (resultList.list != null && resultList.list.size() > 0) {
            // The cache is replaced, not merged. Two pids with the same hash keep only the later
            // model.
            PricingModelCache.models = new LongSparseArray<>(resultList.list.size());

            for (Iterator iterator = resultList.list.iterator(); iterator.hasNext(); ) {
                ItaasPricingModel model = (ItaasPricingModel) iterator.next();
                long key = ErrorLogger.hash(model.pid);
                PricingModelCache.models.put(key, model);
            }
        }

    }

    @Override
    public final void onGvpFailure(GvpException exception) {

    }
}
