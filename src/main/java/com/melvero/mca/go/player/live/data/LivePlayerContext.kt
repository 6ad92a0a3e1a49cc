/*
 * Holds no state or behavior; its companion keeps only a private tag of the class's simple name.
 */
package com.melvero.mca.go.player.live.data

class LivePlayerContext {

    companion object {
        private val TAG: String? = LivePlayerContext::class.java.simpleName
    }
}
