package com.melvero.mca.go.live.subscriptions.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melvero.mca.go.common.device.DeviceUtils;

import ec.movistar.go.R;

/**
 * Tells the user that a channel is not among their subscriptions; the listener hears when the
 * notice is closed.
 */
public class SubscriptionDialogs {

	public static void show(Activity activity, DialogInterface.OnDismissListener listener) {
		if (activity == null || activity.isFinishing()) return;
		AlertDialog dialog = new AlertDialog.Builder(activity).setIcon(DeviceUtils.getDialogIcon(activity))
				.setTitle(R.string.detail_not_subscribed_title).setMessage(R.string.detail_not_subscribed_message)
				.setPositiveButton(R.string.dialog_button_ok, null).create();
		dialog.setOnDismissListener(listener);
		dialog.show();
	}
}
