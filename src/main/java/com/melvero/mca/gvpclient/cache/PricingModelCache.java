/*
 * Caches pricing models keyed by a long hash of their pid; PricingModelsCallback fills the cache
 * asynchronously. loadPricingModels sends a request only while the cache is missing or empty.
 * getPricingModels maps a list of pids to cached models by hashing each pid the same way.
 */
package com.melvero.mca.gvpclient.cache;

import android.util.LongSparseArray;

import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.TimeUtils;
import com.melvero.mca.gvpclient.model.itaas.ItaasPricingModel;
import com.melvero.mca.gvpclient.request2.constants.GVPConstants;
import com.melvero.mca.gvpclient.request2.itaas.requests.catalog.GVPPricingModelsRequest;
import com.melvero.mca.gvpclient.util.ErrorLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PricingModelCache {

    public static final String TAG = "bc";

    /**
     * Null until the first non-empty response arrives; PricingModelsCallback then replaces it as a
     * whole.
     */
    static LongSparseArray<ItaasPricingModel> models;

    /**
     * Load all pricing models
     */
    public static void loadPricingModels(TimeUtils timeUtils) {
        String methodName = "[getAllPricingModelFromItaas] ";

        // Once any model is cached, further calls send no request.
        if (models == null || models.size() == 0) {
            String message = methodName + timeUtils;

            GvpClient.execute(
                new GVPPricingModelsRequest(timeUtils, GVPConstants.PRICING_PATH),
                new PricingModelsCallback(), 3600000L
            );
        }
    }

    /**
     * Returns all pricing models for specified pids
     */
    public static final List<ItaasPricingModel> getPricingModels(List<String> pricingModelPids) {
        // Returns null, not an empty list, when there are no pids or nothing is cached yet.
        if (pricingModelPids == null || pricingModelPids.isEmpty() || models == null || models.size() == 0)
            return null;

        ArrayList pricingModelsList = new ArrayList();
        Iterator<String> pricingModelPidsIterator = pricingModelPids.iterator();
        while (pricingModelPidsIterator.hasNext()) {
            String pricingModelPid = (String) pricingModelPidsIterator.next();
            // Null and empty pids are skipped. A pid whose hash is not in the cache adds a null
            // entry, so the result can hold nulls, and it keeps the input order of the remaining
            // pids.
            if (pricingModelPid != null && !pricingModelPid.equals("")) {
                long pricingModelKey = ErrorLogger.hash(pricingModelPid);

                ItaasPricingModel pricingModel = (ItaasPricingModel) models
                        .get(pricingModelKey);
                pricingModelsList.add(pricingModel);
            }
        }
        return pricingModelsList;
    }
}
