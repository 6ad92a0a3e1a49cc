/*
 * The resolution and pixels strings sent in the request channel data.
 */
package com.melvero.mca.aura.model

data class ImageSettings(
    val resolution: String,
    val pixels: String
)
