/*
 * Observes network receiver state changes. On each one it reads current connectivity, stores the
 * network info statically and tells the activity, then refreshes the connection state, the drawer
 * when present, the options menu and the downloads alert.
 */
package com.melvero.mca.go.common.activities;

import android.arch.lifecycle.Observer;
import android.net.NetworkInfo;

import com.melvero.mca.go.common.device.NetworkUtils;
import com.melvero.mca.go.utils.network.NetworkReceiverState;

import ec.movistar.go.R;

final class NetworkChangeObserver implements Observer<NetworkReceiverState> {
    final BaseActivity activity;
    /**
     * Stays true only until the first onChanged finishes, so the first delivery never counts as a
     * reconnection in onNetworkChanged.
     */
    private boolean firstNetworkReceive;
    NetworkChangeObserver(BaseActivity activity){
        this.activity = activity;
        firstNetworkReceive = true;
    }
    @Override
    public final void onChanged( NetworkReceiverState obj){
        boolean connected = NetworkUtils.isConnected(activity.getApplicationContext());
        String message = "[onChanged] isFirstNetworkReceive: " + firstNetworkReceive + " isConnected: " + connected;
        NetworkInfo network = NetworkUtils.getNetworkInfo(activity.getApplicationContext());
        BaseActivity.updateNetworkInfo(network);
        // The first argument is true only for a later change that finds the device connected.
        activity.onNetworkChanged(!firstNetworkReceive && connected, network);
        activity.updateConnectionState();
        if(activity.navigationDrawerFragment != null){
            activity.refreshDrawerItems();
            activity.navigationDrawerFragment.refreshForNetwork();
        }
        activity.invalidateOptionsMenu();
        activity.showDownloadsNetworkAlert(activity.getString(R.string.downloads_lose_network_alert_title), activity.getString(R.string.downloads_lose_network_alert_message));
        // This is cleared last, so every call above in this delivery still sees the first-time
        // value.
        firstNetworkReceive = false;
    }
}
