/*
 * Task callback that acts only on error, and only when the static BaseActivity.networkConnected
 * flag says the device is offline; it then shows the connection error dialog on the given
 * activity. Completion, and errors while online, are ignored.
 */
package com.melvero.mca.go.common.activities;

import android.app.Activity;

import com.melvero.mca.go.common.dialog.DialogUtils;
import com.melvero.mca.gvpclient.async.TaskCallback;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class DialogSessionCallback implements TaskCallback {
    final com.melvero.mca.go.common.activities.BaseActivity baseActivity;
    final Activity activity;
    DialogSessionCallback(BaseActivity baseActivity, Activity activity){
        this.baseActivity = baseActivity;
        this.activity = activity;
    }
    @Override
    final public void onTaskError(GvpException e){
        if(!BaseActivity.networkConnected)
            DialogUtils.showConnectionError(activity);
    }
    @Override
    final public void onTaskComplete(Object object){
    }
}
