/*
 * Turns the DRM init result code into a stored device security status and the static
 * sessionInitialized flag. Any code other than 0 also makes the activity show a DRM error and gets
 * reported. Codes -1000 and -1001 map to ROOTED and INSECURE, 0 sets SAFE, and any other code
 * counts as a failed personalisation.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.go.player.security.DeviceSecurityStatus;
import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.player.core.drm.DrmInitListener;

import ec.movistar.go.R;

final class DrmInitResultListener implements DrmInitListener {
    final DrmInitTask task;
    DrmInitResultListener(DrmInitTask task){
        super();
        this.task = task;
    }
    @Override
    public final void onDrmInitResult( int code){
        boolean stop = false;
        // For these two codes sessionInitialized is set to true even though playback is disabled;
        // the other failure branch sets it to false.
        if(code == -1000 || code == -1001){
            BaseActivity.sessionInitialized = true;
            String str = "Playback disabled";
            // PERSONALISATION and the generic text are only defaults. One of the two branches
            // below always replaces them, because the outer test admits just these two codes.
            DeviceSecurityStatus errorStatus = DeviceSecurityStatus.PERSONALISATION;
            if(code == -1000){
                str = "Device rooted. Playback disabled";
                errorStatus = DeviceSecurityStatus.ROOTED;
                DeviceSecurityChecker.setDeviceSecurityStatus(task.activity, DeviceSecurityStatus.ROOTED);
            }
            else if(code == -1001){
                str = "Device insecure. Playback disabled";
                errorStatus = DeviceSecurityStatus.INSECURE;
                DeviceSecurityChecker.setDeviceSecurityStatus(task.activity, DeviceSecurityStatus.INSECURE);
                // Only the insecure case shows this extra dialog; both cases then get showDrmError
                // and a report.
                DialogUtils.showDialogFromResource(task.activity, R.string.login_error_dialog_title, R.string.player_incompatible_drm_insecure);
            }
            task.baseActivity.showDrmError();
            BaseActivity.reportDrmError(task.activity.getApplicationContext(), str, errorStatus);
        }
        else {
            stop = (code == 0);
            BaseActivity.sessionInitialized = stop;
            if(stop)
                DeviceSecurityChecker.setDeviceSecurityStatus(task.activity, DeviceSecurityStatus.SAFE);
            else{
                DeviceSecurityChecker.setDeviceSecurityStatus(task.activity, DeviceSecurityStatus.PERSONALISATION);
                task.baseActivity.showDrmError();
                BaseActivity.reportDrmError(task.activity.getApplicationContext(), "Failed personalisation", DeviceSecurityStatus.PERSONALISATION);
            }
        }
    }
}
