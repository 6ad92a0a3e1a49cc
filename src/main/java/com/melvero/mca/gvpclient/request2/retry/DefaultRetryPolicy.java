package com.melvero.mca.gvpclient.request2.retry;

/**
 * Retries a failed request the given number of times, DEFAULT_DELAY_BEFORE_RETRY apart.
 */
public class DefaultRetryPolicy extends com.octo.android.robospice.retry.DefaultRetryPolicy {

	public DefaultRetryPolicy() {
		super();
	}

	public DefaultRetryPolicy(int retryCount) {
		super(retryCount, DEFAULT_DELAY_BEFORE_RETRY, DEFAULT_BACKOFF_MULT);
	}
}
