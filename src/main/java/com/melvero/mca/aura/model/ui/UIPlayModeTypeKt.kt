/*
 * Maps the UI play mode, remote or local, to the model's play mode type.
 */
package com.melvero.mca.aura.model.ui

import com.melvero.mca.aura.model.type.PlayModeType

fun UIPlayModeType.toPlayModeType() : PlayModeType {

    return when(this) {
        UIPlayModeType.REMOTE -> PlayModeType.REMOTE
        UIPlayModeType.LOCAL -> PlayModeType.LOCAL
    }
}
