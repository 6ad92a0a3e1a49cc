/*
 * Sends the user from the version-update dialog's Update button to this app's details page in the
 * store app.
 */
package com.melvero.mca.go.player.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Update button: opens the app's page in the store.
 */
final class VersionUpdateClickListener implements DialogInterface.OnClickListener {

    final Context context;

    VersionUpdateClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity, such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
