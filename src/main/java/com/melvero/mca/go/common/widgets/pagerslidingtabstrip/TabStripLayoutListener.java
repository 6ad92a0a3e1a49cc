package com.melvero.mca.go.common.widgets.pagerslidingtabstrip;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the rebuilt tabs are laid out, scrolls the strip to the tab of the current page.
 */
final class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final DecoratorPagerSlidingTabStrip strip;

	TabStripLayoutListener(DecoratorPagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onGlobalLayout() {
		strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		final View tab = strip.getTabsContainer().getChildAt(strip.getPager().getCurrentItem());
		if (tab != null) {
			strip.scrollTo(tab.getLeft(), 0);
		}
	}
}
