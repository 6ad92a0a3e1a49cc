/*
 * Switches the owning preference's password field between plain and masked text whenever the check
 * box changes.
 */
package com.melvero.mca.go.common.widgets.preferences;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Shows the typed password while the box is checked, and masks it otherwise.
 */
final class PasswordCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PasswordDialogPreference preference;

	PasswordCheckListener(PasswordDialogPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setVisible(preference.passwordEdit, isChecked);
	}

	private static void setVisible(EditText editText, boolean visible) {
		// The input type is rebuilt from TYPE_CLASS_TEXT each time, so any other flags the field
		// had are replaced.
		editText.setInputType(InputType.TYPE_CLASS_TEXT
				| (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		// Puts the cursor after the last character, so typing after a toggle goes on at the end.
		editText.setSelection(editText.getText().length());
	}
}
