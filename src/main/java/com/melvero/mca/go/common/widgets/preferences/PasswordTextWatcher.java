/*
 * Keeps the owning preference's positive button in step with its password field after every edit.
 */
package com.melvero.mca.go.common.widgets.preferences;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the dialog's OK button only while the entered text is valid.
 */
final class PasswordTextWatcher implements TextWatcher {

	final PasswordDialogPreference preference;

	PasswordTextWatcher(PasswordDialogPreference preference) {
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
		// Any non-empty text counts: one character enables the button and clearing the field
		// disables it; no pattern is checked.
		preference.setPositiveButtonEnabled(s.length() > 0);
	}
}
