/*
 * Base for purchase flows: the constructor inflates a shade view and adds it to the given
 * container at once. startPurchase requests a backend session and passes it to the subclass's
 * showPurchaseDialog, or on failure passes the generic purchase error to showMessage. The shade
 * and the container are package-visible so that the dialog close listeners in this package can
 * remove the shade. The listener is set through setListener and may be null.
 */
package com.melvero.mca.go.subscriptions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melvero.mca.go.common.activities.listeners.ActionResultListener;
import com.melvero.mca.gvpclient.GVPSessionListener;
import com.melvero.mca.gvpclient.GvpClient;
import com.melvero.mca.gvpclient.GvpSession;
import com.melvero.mca.gvpclient.throwables.gvp.GvpException;

import ec.movistar.go.R;

/**
 * Base of the purchase dialogs: shades the screen while the purchase runs, gets a session and
 * hands it to the dialog that asks for the purchase PIN.
 */
public abstract class BasePurchaseHelper {

    protected Activity activity;
    protected ActionResultListener listener;
    final View shadowView;
    final FrameLayout container;

    public BasePurchaseHelper(Activity _activity, FrameLayout _container) {
        activity = _activity;
        shadowView = LayoutInflater.from(activity).inflate(R.layout.widget_shadow, null);
        container = _container;
        // The shade appears as soon as the helper is constructed, before any purchase starts.
        container.addView(shadowView);
    }

    public final void setListener(ActionResultListener pListener) {
        listener = pListener;
    }

    protected final void startPurchase() {
        GvpClient.requestSession(activity, new GVPSessionListener() {
            @Override
            public void onSession(GvpSession session) {
                showPurchaseDialog(session);
            }

            @Override
            public void onError(GvpException e) {
                // The exception's own message is not shown; the user sees only the generic string.
                showMessage(activity.getString(R.string.dialog_error_message_purchase));
            }
        });
    }

    protected abstract void showMessage(String msg);

    protected abstract void showPurchaseDialog(GvpSession session);
}
