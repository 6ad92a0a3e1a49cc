/*
 * Defers showing a prepared AlertDialog.Builder so showBuilder can pass it to
 * Activity.runOnUiThread.
 */
package com.melvero.mca.go.common.dialog;

import android.app.AlertDialog;

final class DialogShowRunnable implements Runnable {

    final AlertDialog.Builder builder;
	
	DialogShowRunnable(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public final void run() {
		builder.show();
	}
}
