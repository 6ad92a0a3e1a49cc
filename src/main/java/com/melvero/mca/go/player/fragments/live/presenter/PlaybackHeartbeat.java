/*
 * Drives the periodic playback heartbeat through one shared instance and a Handler. start posts
 * HeartbeatRunnable at once. Each run cancels pending posts, then requests sessions for
 * HeartbeatCallback, which reposts the task after the configured interval, and for
 * HeartbeatRequester, which sends the heartbeat. stop removes pending posts and is also called by
 * HeartbeatRequestListener on the listed session errors.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import android.content.Context;
import android.os.Handler;

import com.melvero.mca.go.player.state.live.PlaybackState;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.TimeUtils;

import java.lang.ref.WeakReference;

public class PlaybackHeartbeat {

	static final String TAG = "a";

	private static PlaybackHeartbeat instance;
	private final Runnable heartbeatTask = new HeartbeatRunnable(this);

	protected Handler handler;
	/**
	 * Held weakly so the singleton does not keep a context alive; replaced on each getInstance
	 * call.
	 */
	WeakReference<Context> contextRef;
	PlaybackState playbackState;
	/**
	 * True while a heartbeat is posted or about to be; stop clears it only once a handler exists.
	 */
	boolean scheduled;

	private PlaybackHeartbeat(Context context) {
		this.setContext(context);
	}

	private void setContext(Context context) {
		contextRef = new WeakReference<>(context);
	}

	/**
	 * Creates the singleton on first use and always swaps in the newest context.
	 */
	public static PlaybackHeartbeat getInstance(Context context) {

		if (instance == null) {
			instance = new PlaybackHeartbeat(context);
		}

		instance.setContext(context);

		return instance;
	}

	public static PlaybackHeartbeat getExistingInstance() {
		return instance;
	}

	public final void stop() {

		if (handler != null) {
			handler.removeCallbacks(heartbeatTask);
			scheduled = false;
		}
	}

	public final void start() {

		scheduled = true;
		getHandler().post(heartbeatTask);
	}

	protected final void scheduleNextHeartbeat(GvpSession session) {

		if (session != null) {
			int interval = GvpClient.getConfiguration().playbackHeartbeatInterval;
			if (interval > 0) {
				scheduled = true;
				// The interval is in seconds, so 30 becomes 30000 ms. A null session or a
				// non-positive interval posts nothing, which ends the chain.
				getHandler().postDelayed(heartbeatTask, interval * 1000L);
			}
		}
	}

	private Handler getHandler() {
		if (handler == null) {
			// The Handler binds to the looper of the thread that first needs it, so the first
			// start or scheduleNextHeartbeat must run on a looper thread.
			handler = new Handler();
		}
		return handler;
	}

}
