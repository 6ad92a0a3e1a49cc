/*
 * App-side element kinds, with the same constants as ElementType.
 */
package com.melvero.mca.aura.model.ui

enum class UIScreenElementType {
    LIVE,
    VOD,
    L7D
}
