package com.melvero.mca.gvpclient.request.retry;

import com.octo.android.robospice.retry.DefaultRetryPolicy;

/**
 * Retry policy of the playback calls: a fixed delay between tries.
 */
public class PlaybackRetryPolicy extends DefaultRetryPolicy {

	public PlaybackRetryPolicy() {
		super();
	}

	public PlaybackRetryPolicy(int retryCount, long delayMs) {
		super(retryCount, delayMs, 1f);
	}
}
