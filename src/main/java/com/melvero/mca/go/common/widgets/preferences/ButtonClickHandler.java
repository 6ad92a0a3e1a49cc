/*
 * Click listener that passes its preference to that preference's listener field, read at click
 * time; while the field is null the click does nothing.
 */
package com.melvero.mca.go.common.widgets.preferences;

import android.view.View;

/**
 * Forwards the button click to the preference's listener.
 */
final class ButtonClickHandler implements View.OnClickListener {

	final ButtonPreference preference;

	ButtonClickHandler(ButtonPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		if (preference.listener != null) {
			preference.listener.onButtonClicked(preference);
		}
	}
}
