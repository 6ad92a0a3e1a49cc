package com.melvero.mca.go.common.widgets.preferences.listeners;

/**
 * Receives the confirmed new password, or the cancellation of the dialog.
 */
public interface NewPasswordListener {

	void onNewPassword(String password);

	void onNewPasswordCancelled();
}
