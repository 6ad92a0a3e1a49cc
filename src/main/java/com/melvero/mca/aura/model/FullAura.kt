/*
 * Holds only whether sound is active, as part of the request channel data.
 */
package com.melvero.mca.aura.model

data class FullAura(
    val isSoundActive: Boolean
)
