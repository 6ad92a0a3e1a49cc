/*
 * Builds a model screen id from a UI screen, converting its element list.
 */
package com.melvero.mca.aura.model.ui

import com.melvero.mca.aura.model.ScreenId

internal fun UIScreen.toScreenId() : ScreenId {

    return ScreenId(
        this.id,
        this.listElements.toScreenIdElementList()
    )
}
