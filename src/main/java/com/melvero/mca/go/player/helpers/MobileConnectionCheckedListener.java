package com.melvero.mca.go.player.helpers;

import android.content.Context;
import android.widget.CompoundButton;
import com.melvero.mca.go.preferences.network.NetworkPreferences;

/**
 * The mobile-data checkbox stores the wifi-only preference as it changes: ticked allows mobile data.
 */
final class MobileConnectionCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final Context context;

    MobileConnectionCheckedListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        NetworkPreferences.setWifiOnlyEnabled(context, !isChecked);
    }
}
