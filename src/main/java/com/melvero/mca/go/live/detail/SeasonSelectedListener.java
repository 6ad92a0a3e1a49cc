package com.melvero.mca.go.live.detail;

import android.view.View;
import android.widget.AdapterView;

/**
 * A season chosen in the spinner: loads its episodes (choosing the shown season again does nothing).
 */
final class SeasonSelectedListener implements AdapterView.OnItemSelectedListener {

	final VodDetailFragment fragment;

	SeasonSelectedListener(VodDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position != fragment.seasonsAdapter.selectedPosition) {
			fragment.seasonsAdapter.selectedPosition = position;
			fragment.loadSeason(fragment.seasonsAdapter.getItem(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
