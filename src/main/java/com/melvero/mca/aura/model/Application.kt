/*
 * The app part of the context: country, screen, version and play mode.
 */
package com.melvero.mca.aura.model

import com.melvero.mca.aura.model.type.PlayModeType

data class Application(
    val countryId: String,
    val screen: ScreenId,
    val appVersion: String,
    val playMode: PlayModeType
)
