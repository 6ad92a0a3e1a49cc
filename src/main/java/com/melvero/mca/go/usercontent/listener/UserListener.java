package com.melvero.mca.go.usercontent.listener;

import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * Told the signed-in user, or why there is none.
 */
public interface UserListener {
    void onError(GvpException error);

    void onLoginSuccess(User user);
}
