/*
 * An item's image: height, width, URL, format and type.
 */
package com.melvero.mca.aura.model

data class Image(
    val height: Int,
    val width: Int,
    val url: String,
    val format: String,
    val type: String
)
