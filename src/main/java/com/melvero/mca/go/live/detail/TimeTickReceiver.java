package com.melvero.mca.go.live.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every minute: the programme's progress, and the page once it has aired.
 */
final class TimeTickReceiver extends BroadcastReceiver {

	final LiveDetailFragment fragment;

	TimeTickReceiver(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.checkJustAired();
	}
}
