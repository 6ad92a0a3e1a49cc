/*
 * Channel context: its modality and the channel's name, type and interface.
 */
package com.melvero.mca.aura.model

import com.melvero.mca.aura.model.type.ModalityType

data class Channel(
    val modality: ModalityType,
    val channelName: String,
    val channelType: String,
    val channelInterface: String
)
