/*
 * Kinds of element on the current screen.
 */
package com.melvero.mca.aura.model.type

enum class ElementType {
    LIVE,
    VOD,
    L7D
}
