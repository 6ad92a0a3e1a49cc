/*
 * Static request runner shared by the backend client. execute builds a cache key from the
 * request's class and describe() and answers from the in-memory cache when a fresh entry exists.
 * Otherwise it runs the request on a four-thread pool with the shared OkHttp client, retrying as
 * its RetryPolicy allows. runInBackground runs arbitrary tasks on the same pool. Every result goes
 * through a main-looper Handler, so listeners and callbacks run on the main thread.
 */
package com.melvero.mca.gvpclient;

import android.os.Handler;
import android.os.Looper;

import com.melvero.mca.gvpclient.async.BackgroundTask;
import com.melvero.mca.gvpclient.async.TaskCallback;
import com.melvero.mca.gvpclient.request2.GvpRequest;
import com.melvero.mca.gvpclient.request2.GvpResponse;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.retry.RetryPolicy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Runs the client's requests on a thread pool with one shared okhttp client, retrying as each
 * request's retry policy says, keeps successful replies for their cache time, and tells the
 * listeners on the main thread.
 */
public class GVPSpiceService {

	private static final String USER_AGENT = "GvpClient/1.0 (Android " + android.os.Build.VERSION.RELEASE + ")";
	private static final OkHttpClient okHttpClient = new OkHttpClient();
	/**
	 * Requests and background tasks share these four threads, so long tasks can delay queued
	 * requests.
	 */
	private static final ExecutorService requestQueue = Executors.newFixedThreadPool(4);
	/**
	 * Guarded by synchronizing on the map itself, because worker threads write it and the calling
	 * thread reads it.
	 */
	private static final Map<String, CachedReply> cache = new HashMap<>();

	private static final class CachedReply {
		final long time;
		final Object reply;

		CachedReply(long time, Object reply) {
			this.time = time;
			this.reply = reply;
		}
	}

	public static String getUserAgent() {
		return USER_AGENT;
	}

	public static ExecutorService getRequestQueue() {
		return requestQueue;
	}

	public static OkHttpClient getOkHttpClient() {
		return okHttpClient;
	}

	static void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/**
	 * Runs the request; a reply of status 0 younger than cacheMillis (when above 0) is given again
	 * without asking the server.
	 */
	static void execute(final GvpRequest request, final RequestListener listener, final long cacheMillis) {
		// Two requests of the same class with equal describe() output share one cache entry.
		final String key = request.getClass().getName() + "-" + request.describe();
		if (cacheMillis > 0) {
			synchronized (cache) {
				CachedReply cached = cache.get(key);
				// With cacheMillis 60000, an entry stored 45000 ms ago is served, while one stored
				// 60000 ms or more ago leads to a new network call.
				if (cached != null && System.currentTimeMillis() - cached.time < cacheMillis) {
					post(listener, cached.reply, null);
					return;
				}
			}
		}
		request.setOkHttpClient(okHttpClient);
		requestQueue.execute(new Runnable() {
			@Override
			public void run() {
				RetryPolicy policy = request.getRetryPolicy();
				while (true) {
					try {
						Object reply = request.loadDataFromNetwork();
						// Only a GvpResponse with statusCode 0 is stored. Any other reply still
						// reaches the listener but is never cached.
						if (cacheMillis > 0 && reply instanceof GvpResponse && ((GvpResponse) reply).statusCode == 0) {
							synchronized (cache) {
								cache.put(key, new CachedReply(System.currentTimeMillis(), reply));
							}
						}
						post(listener, reply, null);
						return;
					} catch (Exception e) {
						SpiceException error = new SpiceException(e.getMessage(), e);
						// The loop ends only on success, on an interrupted wait, or when
						// getRetryCount is no longer above 0 (or there is no policy).
						if (policy != null && policy.getRetryCount() > 0) {
							policy.retry(error);
							try {
								Thread.sleep(policy.getDelayBeforeRetry());
							} catch (InterruptedException ie) {
								// An interrupted wait is reported as the last network failure, not
								// as an interruption.
								post(listener, null, error);
								return;
							}
						} else {
							post(listener, null, error);
							return;
						}
					}
				}
			}
		});
	}

	static void runInBackground(final BackgroundTask task, final TaskCallback callback) {
		requestQueue.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				GvpException error = null;
				try {
					result = task.doInBackground();
				} catch (Exception e) {
					// Task exceptions are wrapped in GvpException for onTaskError, and a null
					// result still counts as completion.
					error = new GvpException(e.getMessage(), e);
				}
				final Object finalResult = result;
				final GvpException finalError = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (finalError != null) {
							callback.onTaskError(finalError);
						} else {
							callback.onTaskComplete(finalResult);
						}
					}
				});
			}
		});
	}

	private static void post(final RequestListener listener, final Object reply, final SpiceException error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A null listener is allowed: the request still runs and may fill the cache.
				if (listener == null) {
					return;
				}
				if (error != null) {
					listener.onRequestFailure(error);
				} else {
					listener.onRequestSuccess(reply);
				}
			}
		});
	}
}
