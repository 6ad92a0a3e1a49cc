/*
 * Supplies cast options whose only setting is the receiver application id, read from the
 * cast_receiver_application_id string.
 */
package com.melvero.mca.go.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

import ec.movistar.go.R;

/**
 * The cast options the framework reads from the manifest: the receiver application of the app.
 */
public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.cast_receiver_application_id))
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null means there are no session providers beyond the framework's default cast
        // provider.
        return null;
    }
}
