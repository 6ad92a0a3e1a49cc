/*
 * Channel data that the app sends with an activity.
 */
package com.melvero.mca.aura.model

data class ChannelDataRequest(
    val fullAura: FullAura,
    val imageSettings: ImageSettings,
    val auraContext: AppContext,
    val aura: AuraCommand?
) : ChannelData() {
    /**
     * Declared in the body, so it is left out of equals and copy.
     */
    var version: String = ""
}
