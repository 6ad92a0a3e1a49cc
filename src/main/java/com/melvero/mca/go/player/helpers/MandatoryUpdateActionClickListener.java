package com.melvero.mca.go.player.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The update action of the mandatory-update dialog opens the app's page in the store.
 */
final class MandatoryUpdateActionClickListener implements View.OnClickListener {

    final Context context;

    MandatoryUpdateActionClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
