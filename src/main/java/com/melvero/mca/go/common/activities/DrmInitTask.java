/*
 * Background task that resets the stored security status to UNTESTED, initialises the DRM manager
 * and starts asynchronous DRM init. The result arrives in DrmInitResultListener, which sets the
 * final status. The task returns a constant false, so the real outcome comes only through that
 * listener.
 */
package com.melvero.mca.go.common.activities;

import android.app.Activity;
import android.content.Context;

import com.melvero.mca.go.player.security.DeviceSecurityStatus;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.gvpclient.async.BackgroundTask;
import com.melvero.mca.player.core.drm.DrmManager;

final class DrmInitTask extends BackgroundTask {
    final com.melvero.mca.go.common.activities.BaseActivity baseActivity;
    final Activity activity;
    DrmInitTask(BaseActivity baseActivity, Activity activity){
        this.baseActivity = baseActivity;
        this.activity = activity;
    }
    @Override
    public final Object doInBackground(){
        Context context = baseActivity.getApplicationContext();
        DeviceSecurityChecker.setDeviceSecurityStatus(activity, DeviceSecurityStatus.UNTESTED);
        DrmManager.init(context);
        DrmManager.getInstance().initDrmAsync(context, true, true, new DrmInitResultListener(this));
        return false;
    }
}
