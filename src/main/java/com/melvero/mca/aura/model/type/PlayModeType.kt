/*
 * The application's play mode: remote or local.
 */
package com.melvero.mca.aura.model.type

enum class PlayModeType {
    REMOTE,
    LOCAL
}
