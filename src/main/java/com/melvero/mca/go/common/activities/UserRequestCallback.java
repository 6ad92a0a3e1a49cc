/*
 * Shows the subscribed-contents filter on the view pager activity when the loaded user may filter
 * subscribed contents. A null user, a user without that flag and a failed request leave the screen
 * unchanged.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.usercontent.listeners.UserListener;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class UserRequestCallback implements UserListener {
    final ViewPagerActivity activity;
    UserRequestCallback(ViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onGetUserSuccess(User user){
        if(user == null)
            return;
        if(user.canFilterSubscribedContents)
            activity.showSubscribedContentsFilter();
    }
    @Override
    final public void onGetUserFailure(GvpException e){
    }
}
