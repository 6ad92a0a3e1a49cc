package com.melvero.mca.aura.model.configuration

import com.melvero.mca.aura.callbacks.AuraKeyType

/**
 * The app's settings for the assistant: credentials, the token and conversation services' URLs,
 * and what is sent about the device and channel with each message.
 */
data class AuraConfiguration(
    val resolution: String,
    val pixels: String,
    val apiKeyValue: String?,
    val secret: String,
    val type: AuraKeyType,
    val channelName: String,
    val channelType: String,
    val channelInterface: String,
    val deviceType: String,
    val channelId: String,
    val version: String,
    val endPointToken: String?,
    val deviceId: String,
    val countryId: String,
    val serviceUrl: String
)
