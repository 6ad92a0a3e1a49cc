/*
 * On the positive button, reads the owning preference's new-password field at click time and hands
 * its text to that preference's listener; nothing happens when no listener is set.
 */
package com.melvero.mca.go.common.widgets.preferences;

import android.content.DialogInterface;

/**
 * Delivers the confirmed new password to the dialog's listener.
 */
final class NewPasswordPositiveListener implements DialogInterface.OnClickListener {

	final NewPasswordDialogPreference preference;

	NewPasswordPositiveListener(NewPasswordDialogPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (preference.listener != null) {
			preference.listener.onNewPassword(preference.newPasswordEdit.getText().toString());
		}
	}
}
