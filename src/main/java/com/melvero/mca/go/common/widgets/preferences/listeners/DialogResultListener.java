package com.melvero.mca.go.common.widgets.preferences.listeners;

/**
 * Receives the text entered in a preference dialog, or its cancellation.
 */
public interface DialogResultListener {

	void onDialogResult(String value);

	void onDialogCancelled();
}
