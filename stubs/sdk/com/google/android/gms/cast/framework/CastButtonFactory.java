/*
 * Stand-in for the Google Cast framework's CastButtonFactory (its route button needs Google Play
 * services, not on this host): the menu's cast item is returned as it is, and the search for
 * receivers starts (the cast state becomes NOT_CONNECTED once the network's receiver is found).
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        CastContext.getSharedInstance(context).discover();
        return menu.findItem(menuResourceId);
    }
}
