/*
 * The current screen's id with the elements shown on it.
 */
package com.melvero.mca.aura.model

data class ScreenId(
    val id: String,
    val elements: List<ScreenIdElement>
)
