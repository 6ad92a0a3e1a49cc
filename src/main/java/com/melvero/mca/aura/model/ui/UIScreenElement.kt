/*
 * An app-side screen element, with ScreenIdElement's fields and UIScreenElementType as its type.
 */
package com.melvero.mca.aura.model.ui

data class UIScreenElement(
    val ucid: String,
    val vod: String,
    val type: UIScreenElementType,
    val resumeTime: Long,
    val liveProgramId: String,
    val season: Int,
    val episode: Int,
    val title: String,
    val focus: Boolean
)
