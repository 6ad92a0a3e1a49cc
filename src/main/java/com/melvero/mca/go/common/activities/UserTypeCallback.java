/*
 * Stores the user's type for the device, falling back to ANONYMOUS when no user is returned, and
 * then refreshes the drawer for that type. navigationDrawerFragment must already be set when a
 * user result arrives. A failed request changes nothing.
 */
package com.melvero.mca.go.common.activities;

import com.melvero.mca.go.storage.prefs.device.DeviceSecurityChecker;
import com.melvero.mca.go.usercontent.listeners.UserListener;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.model.type.UserType;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

final class UserTypeCallback implements UserListener {
    final BaseActivity activity;
    UserTypeCallback(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    final public void onGetUserFailure(GvpException e){
    }
    @Override
    final public void onGetUserSuccess(User user){
        DeviceSecurityChecker.setUserType((user != null) ? user.getUserType().value() : UserType.ANONYMOUS.value());
        activity.navigationDrawerFragment.refreshForUserType();
    }
}
