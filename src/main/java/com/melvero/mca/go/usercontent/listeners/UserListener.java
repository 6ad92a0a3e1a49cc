package com.melvero.mca.go.usercontent.listeners;

import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Told the signed-in user once it is loaded, or why it could not be. Declared in Java so that
 * implementations may take the user and the error as nullable or not.
 */
public interface UserListener {

    void onGetUserSuccess(User user);

    void onGetUserFailure(GvpException exception);
}
