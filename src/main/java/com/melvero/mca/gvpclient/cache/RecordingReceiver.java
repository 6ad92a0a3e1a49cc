package com.melvero.mca.gvpclient.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvero.mca.gvpclient.GvpClient;

/*
 * On each received broadcast, if the PvrRecordingManager is enabled and
 * has not been updated recently, it issues a refresh of the schedules.
 */
final class RecordingReceiver extends BroadcastReceiver {
    final PvrRecordingManager manager;

    RecordingReceiver(PvrRecordingManager mgr){
        super();
        manager = mgr;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Refreshes only when PvrRecordingManager.isReady accepts the current session and the
        // last update is not recent. No listener is passed.
        if (PvrRecordingManager.isReady(GvpClient.getSession())) {
            if (!manager.isRecentlyUpdated()) {
                manager.refreshSchedules(null);
            }
        }
    }
}
