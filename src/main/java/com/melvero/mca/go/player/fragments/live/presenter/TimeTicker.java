/*
 * Schedules a single progress tick one second after start and replaces any pending one; stop
 * cancels it. The Handler is created with the object, on the constructing thread's looper.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import android.os.Handler;

public class TimeTicker {

	static final String TAG = "ac";

	private final Runnable tickTask = new TimeTickRunnable(this);

	private Handler handler = new Handler();

	public final void start() {
		stop();
		handler.postDelayed(tickTask, 1000);
	}

	public final void stop() {
		handler.removeCallbacks(tickTask);
	}

}
