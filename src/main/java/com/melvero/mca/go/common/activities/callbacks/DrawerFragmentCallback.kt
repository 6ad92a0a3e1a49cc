package com.melvero.mca.go.common.activities.callbacks

/**
 * A drawer section's fragment that reacts itself when the player over it closes.
 */
interface DrawerFragmentCallback {
    fun onPlayerClosed()
}
