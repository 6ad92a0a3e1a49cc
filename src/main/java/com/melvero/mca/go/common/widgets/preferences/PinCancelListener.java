/*
 * Forwards a click on the cancel button to the owning PIN preference's listener as a cancellation;
 * ignored when no listener is set.
 */
package com.melvero.mca.go.common.widgets.preferences;

import android.content.DialogInterface;

/**
 * Tells the dialog's listener that the dialog was cancelled.
 */
final class PinCancelListener implements DialogInterface.OnClickListener {

	final PinDialogPreference preference;

	PinCancelListener(PinDialogPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (preference.listener != null) {
			preference.listener.onDialogCancelled();
		}
	}
}
