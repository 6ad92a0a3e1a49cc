package com.melvero.mca.go.common.widgets.preferences;

/**
 * Receives the clicks on the button of a ButtonPreference.
 */
public interface ButtonActionListener {

	void onButtonClicked(ButtonPreference preference);
}
