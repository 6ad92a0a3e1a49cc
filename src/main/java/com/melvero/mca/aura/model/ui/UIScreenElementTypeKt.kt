/*
 * Maps a UI screen element type onto the model's element type, each constant to its same-named
 * counterpart.
 */
package com.melvero.mca.aura.model.ui

import com.melvero.mca.aura.model.type.ElementType

fun UIScreenElementType.toElementType() : ElementType {

    return when(this) {
        UIScreenElementType.LIVE -> ElementType.LIVE
        UIScreenElementType.VOD -> ElementType.VOD
        UIScreenElementType.L7D -> ElementType.L7D
    }
}
