/*
 * Converts UI screen elements, singly or as a list, into model screen elements.
 */
package com.melvero.mca.aura.model.ui

import com.melvero.mca.aura.model.ScreenIdElement

internal fun UIScreenElement.toScreenIdElement() : ScreenIdElement {

    // Positional arguments: their order must match ScreenIdElement's constructor parameters.
    return ScreenIdElement(
        this.ucid,
        this.vod,
        this.type.toElementType(),
        this.resumeTime,
        this.liveProgramId,
        this.season,
        this.episode,
        this.title,
        this.focus
    )
}

internal fun List<UIScreenElement>.toScreenIdElementList() : List<ScreenIdElement> {

    // Keeps element order; empty in, empty out.
    return this.map{ it.toScreenIdElement() }
}
