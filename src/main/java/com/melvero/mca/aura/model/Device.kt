/*
 * The device part of the context: its id and its type.
 */
package com.melvero.mca.aura.model

data class Device(
    val deviceId: String,
    val deviceType: String
)
