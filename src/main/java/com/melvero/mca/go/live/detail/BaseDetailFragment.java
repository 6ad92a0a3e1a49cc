package com.melvero.mca.go.live.detail;

import android.support.v4.app.Fragment;

/**
 * A detail page: it listens (bus, recordings, clock) only while it is in front.
 */
public abstract class BaseDetailFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		registerListeners();
	}

	@Override
	public void onPause() {
		unregisterListeners();
		super.onPause();
	}

	protected void registerListeners() {
	}

	protected void unregisterListeners() {
	}
}
