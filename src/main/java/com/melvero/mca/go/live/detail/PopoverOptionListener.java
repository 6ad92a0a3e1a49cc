package com.melvero.mca.go.live.detail;

import com.melvero.mca.go.common.widgets.popover.items.PopoverItem;
import com.melvero.mca.go.common.widgets.popover.views.Popover;

/**
 * The REC options of a series: 2 records (or cancels) this episode, 1 the whole season.
 */
final class PopoverOptionListener implements Popover.OnItemClickListener {

	final LiveDetailFragment fragment;

	PopoverOptionListener(LiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(PopoverItem item) {
		if (item.id == 2) {
			fragment.onRecordPressed();
		} else if (item.id == 1) {
			fragment.onCancelPressed();
		}
	}
}
