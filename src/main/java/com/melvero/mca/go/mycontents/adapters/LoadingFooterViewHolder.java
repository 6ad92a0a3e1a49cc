/*
 * Row holder for the loading indicator at the end of a tag list; it sets the indicator height to a
 * third of the shared cover height and ignores clicks.
 */
package com.melvero.mca.go.mycontents.adapters;

import android.view.View;
import android.view.ViewGroup;

import ec.movistar.go.R;

public final class LoadingFooterViewHolder extends TagViewHolder {

	private View loadingLayout;

	public LoadingFooterViewHolder(View view) {
		// No host listener is given; the onClick override below stops TagViewHolder's click path,
		// which calls that listener, from running for this row.
		super(view, null);

		loadingLayout = view.findViewById(R.id.linearlayout_loading_footer);

		final ViewGroup.LayoutParams lp = loadingLayout.getLayoutParams();
		if(lp != null) {
			// Reads TagAdapter's static coverHeight, as last set by an adapter constructor.
			// Integer division truncates, so a cover height of 301 gives 100.
			final int height = 1*TagAdapter.coverHeight/3;
			lp.height = height;
		}
	}

	@Override
	public final void onClick(View v) {
		/* Do nothing. */
	}

}
