package com.melvero.mca.go.common.widgets.pagerslidingtabstrip.adapters;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter whose tabs show an icon next to the page title.
 */
public abstract class TabIconAdapter extends PagerAdapter {

	/**
	 * @return resource ID of the icon shown on the tabs.
	 */
	public abstract int getTabIconResId();
}
