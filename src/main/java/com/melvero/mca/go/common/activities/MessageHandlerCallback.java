/*
 * Handler callback that restarts the splash activity for message code 1 and ignores other codes.
 * Returning false lets the Handler's own handleMessage run as well.
 */
package com.melvero.mca.go.common.activities;

import android.os.Message;

final class MessageHandlerCallback implements android.os.Handler.Callback {
    final BaseActivity activity;
    MessageHandlerCallback(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public final boolean handleMessage(Message msg){
        if(msg.what == 1)
            activity.startSplashActivity(false);
        return false;
    }
}
