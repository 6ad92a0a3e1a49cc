/*
 * Signs the user in through the backend client's shared session. login asks GvpClient for a ready
 * session, then reads the user the client holds and reports it, or an error, to the UserListener.
 * One instance is kept per process, built from the first caller's application context.
 */
package com.melvero.mca.go.usercontent;

import android.content.Context;

import com.melvero.mca.go.usercontent.listener.UserListener;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.model.User;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

/**
 * The signed-in user, from the backend session.
 */
public final class UserManager {
    private static UserManager instance;

    private final Context context;

    private UserManager(Context context) {
        // Keeps the application context, not the caller's, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized UserManager getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    /** Opens (or reuses) the session and hands on its user. */
    public void login(final UserListener listener) {
        GvpClient.requestSession(context, new GVPSessionListener() {
            @Override
            public void onSession(GvpSession session) {
                // The user is read from the client, not from the session passed in. A ready
                // session with no user set is turned into an error below.
                User user = GvpClient.getUser();
                if (user != null) {
                    listener.onLoginSuccess(user);
                } else {
                    listener.onError(new GvpException("No user in the session"));
                }
            }

            @Override
            public void onError(GvpException e) {
                listener.onError(e);
            }
        });
    }
}
