package com.melvero.mca.go.live.detail;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

/**
 * The subscription choice confirmed: opens the chosen subscription (the radio button's id is its
 * id); with none chosen the dialog stays.
 */
final class SubscriptionChoiceClickListener implements View.OnClickListener {

	final Fragment fragment;
	final RadioGroup options;
	final AlertDialog dialog;

	SubscriptionChoiceClickListener(Fragment fragment, RadioGroup options, AlertDialog dialog) {
		this.fragment = fragment;
		this.options = options;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int checked = options.getCheckedRadioButtonId();
		if (checked != View.NO_ID) {
			dialog.dismiss();
			LiveDetailFragment.openSubscription(checked);
		}
	}
}
