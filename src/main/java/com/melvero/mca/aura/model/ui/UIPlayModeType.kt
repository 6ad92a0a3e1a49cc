/*
 * App-side play modes, with the same constants as PlayModeType.
 */
package com.melvero.mca.aura.model.ui

enum class UIPlayModeType {
    REMOTE,
    LOCAL
}
