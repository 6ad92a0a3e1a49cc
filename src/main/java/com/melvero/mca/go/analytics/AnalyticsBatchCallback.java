/*
 * Reacts to the result of an analytics events batch request. Both paths call back into Analytics,
 * which holds the shared batch state, to send again with the stored context and timestamp and then
 * to clear the batch. Success also records the send time in seconds and persists it.
 */
package com.melvero.mca.go.analytics;

import android.content.Context;

import com.octo.android.robospice.exception.NetworkException;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.gvpclient.request2.GvpRequestListener;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class AnalyticsBatchCallback extends GvpRequestListener {
    /**
     * Compared against five times Analytics.batchSize before a failed batch is sent again.
     */
    final int attempts;
    final Context context;
    final long timestamp;

    AnalyticsBatchCallback(int attempts, Context context, long timestamp) {
        super();
        this.attempts = attempts;
        this.context = context;
        this.timestamp = timestamp;
    }

    @Override
    public final void onGvpFailure(GvpException exception) {
        String logString = Analytics.TAG;
        logString = "[onGvpRequestFailure] Analytics batch not sent " + exception.getMessage() + " networkrelated=" + exception.isNetworkRelated();
        // -1.0 stands for "no pending request", so the check below treats it like a retry policy
        // with no retries left.
        double retryCount = -1.0;
        if (Analytics.eventsBatchRequest != null) {
            retryCount = Analytics.eventsBatchRequest.getRetryPolicy().getRetryCount();
        }

        logString = Analytics.TAG;
        logString = "[sendEventsBatch.onGvpRequestFailure] Analytics events failure, sending " + this.attempts + " (retrycount=" + retryCount + ")";
        Throwable cause = exception.getCause();
        // Go on unless a network failure is still left to the request's own retries
        if (this.attempts >= Analytics.batchSize * 5 && (!(retryCount > 0.0D) || cause == null || !(cause instanceof NetworkException))) {
            // With batchSize 10 the threshold is 50. At 50 attempts, a retryCount of 2 with a
            // NetworkException cause skips this send, while a null cause sends again.
            Analytics.sendEventsBatch(this.context, this.timestamp);
        }

        // Runs whether or not another send was started.
        Analytics.clearBatch();
    }

    @Override
    public final void onGvpSuccess(Object result) {
        // Seconds since the epoch. The same value is saved below under lastSentKey.
        Analytics.lastSentTime = System.currentTimeMillis() / 1000L;
        Analytics.sendEventsBatch(this.context, this.timestamp);
        DeviceSecurityChecker.saveTimestamp(this.context, Analytics.lastSentKey, Analytics.lastSentTime);
        Analytics.clearBatch();
    }
}
