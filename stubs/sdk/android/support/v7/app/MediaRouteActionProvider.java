/*
 * Stand-in for the support library's MediaRouteActionProvider (mediarouter-v7 is not served here):
 * the toolbar's cast button. Tapping it while no device is connected opens the route chooser, which
 * lists the receiver devices on the network (the cast stand-in's CastDevice.RECEIVER); picking one
 * starts a cast session on it. Tapping it while connected opens the route controller, whose stop
 * button ends the session and stops the receiver's playback.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ActionProvider;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

public class MediaRouteActionProvider extends ActionProvider {
    private final Context context;
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        dialogFactory = factory;
    }

    public MediaRouteDialogFactory getDialogFactory() {
        return dialogFactory;
    }

    @Override
    public View onCreateActionView() {
        ImageButton button = new ImageButton(context);
        button.setImageResource(android.R.drawable.ic_menu_share);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        return button;
    }

    private void showDialog() {
        final SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        CastSession session = sessionManager.getCurrentCastSession();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (session != null && session.isConnected()) {
            builder.setTitle(session.getCastDevice().getFriendlyName())
                    .setPositiveButton("Dejar de enviar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sessionManager.endCurrentSession(true);
                        }
                    });
        } else {
            final CastDevice[] devices = {CastDevice.RECEIVER};
            builder.setTitle("Enviar a")
                    .setItems(new String[]{devices[0].getFriendlyName()}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sessionManager.startSession(devices[which]);
                        }
                    });
        }
        builder.show();
    }
}
