/*
 * Posts one PlaybackControlsProgressEvent on the default EventBus per run, which
 * LiveChannelPresenter turns into a progress update on its active controller; it does not
 * reschedule itself.
 */
package com.melvero.mca.go.player.fragments.live.presenter;

import com.melvero.mca.go.player.events.PlaybackControlsProgressEvent;

import org.greenrobot.eventbus.EventBus;

final class TimeTickRunnable implements Runnable {

	final TimeTicker owner;

	TimeTickRunnable(TimeTicker timeTicker) {
		owner = timeTicker;
	}

	@Override
    public final void run() {

        EventBus.getDefault().post(new PlaybackControlsProgressEvent());
    }

}
