package com.melvero.mca.go.common.widgets.preferences;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the confirmation field once the new password matches the pattern; a change clears the
 * confirmation.
 */
final class NewPasswordTextWatcher implements TextWatcher {

	final NewPasswordDialogPreference preference;

	NewPasswordTextWatcher(NewPasswordDialogPreference preference) {
		this.preference = preference;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		preference.confirmPasswordEdit.setText("");
		preference.confirmPasswordEdit.setEnabled(preference.isValidPassword(s));
		preference.setPositiveButtonEnabled(false);
	}
}
