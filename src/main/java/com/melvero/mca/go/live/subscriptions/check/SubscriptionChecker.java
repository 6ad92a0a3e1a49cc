package com.melvero.mca.go.live.subscriptions.check;

import android.content.Context;

import com.melvero.mca.go.live.subscriptions.check.listeners.LiveActionListener;
import com.melvero.mca.gvpclient.model.LiveSchedule;

/**
 * Checks what a live programme's detail can offer besides the channel itself. The catalogue has
 * no related contents for live programmes, so the related section is hidden.
 */
public class SubscriptionChecker {

	public void check(Context context, LiveSchedule schedule, LiveActionListener listener) {
		listener.hideRelatedContent();
		listener.onCheckCompleted();
	}
}
