package com.melvero.mca.aura.model

/**
 * The channel-specific part of an activity: what the app sends (request) or the bot returns (response).
 */
open class ChannelData
