/*
 * Keeps LiveDetailFragment's shadow in step with the REC options popover: showShadow is called
 * when the popover opens and hideShadow when it is dismissed.
 */
package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.common.widgets.popover.views.Popover;

/**
 * Dims the page while the REC options are open.
 */
final class PopoverStateListener implements Popover.PopoverListener {

	final LiveDetailFragment fragment;

	PopoverStateListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPopoverShown() {
		fragment.showShadow();
	}

	@Override
	public void onPopoverDismissed() {
		fragment.hideShadow();
	}
}
