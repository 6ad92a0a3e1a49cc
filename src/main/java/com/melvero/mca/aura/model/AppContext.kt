/*
 * The request context: device, channel, application, location and user.
 */
package com.melvero.mca.aura.model

data class AppContext(
    val device: Device,
    val channel: Channel,
    val application: Application,
    val location: Location,
    val user: User
)
