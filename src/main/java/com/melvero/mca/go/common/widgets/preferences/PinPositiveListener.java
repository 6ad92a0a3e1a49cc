/*
 * On the positive button, hands the PIN field's current text to the owning preference's listener;
 * nothing happens without a listener.
 */
package com.melvero.mca.go.common.widgets.preferences;

import android.content.DialogInterface;

/**
 * Delivers the entered text to the dialog's listener.
 */
final class PinPositiveListener implements DialogInterface.OnClickListener {

	final PinDialogPreference preference;

	PinPositiveListener(PinDialogPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (preference.listener != null) {
			preference.listener.onDialogResult(preference.pinEdit.getText().toString());
		}
	}
}
