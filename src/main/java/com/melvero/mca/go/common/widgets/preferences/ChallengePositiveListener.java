/*
 * Dialog button listener that reads the preference's edit text when the button is pressed and
 * passes it to onDialogResult; while the preference has no listener, nothing is read or sent.
 */
package com.melvero.mca.go.common.widgets.preferences;

import android.content.DialogInterface;

/**
 * Delivers the entered text to the dialog's listener.
 */
final class ChallengePositiveListener implements DialogInterface.OnClickListener {

	final ChallengeDialogPreference preference;

	ChallengePositiveListener(ChallengeDialogPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (preference.listener != null) {
			preference.listener.onDialogResult(preference.editText.getText().toString());
		}
	}
}
