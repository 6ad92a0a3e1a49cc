/*
 * The kind of request the app makes: audio, text or ALFRED.
 */
package com.melvero.mca.aura.model.ui

enum class UIAuraRequestType {
    AUDIO,
    TEXT,
    ALFRED
}
