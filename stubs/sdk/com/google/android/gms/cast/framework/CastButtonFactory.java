/*
 * Stand-in for the Google Cast framework's CastButtonFactory (its route button needs Google Play
 * services, not on this host): the menu's cast item is returned as it is.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        return menu.findItem(menuResourceId);
    }
}
