/*
 * The highest quality allowed for playback on one device type.
 */
package com.melvero.mca.aura.model

data class DeviceTypePlayback(
    val device_type: String?,
    val max_allowed_quality: String
)
