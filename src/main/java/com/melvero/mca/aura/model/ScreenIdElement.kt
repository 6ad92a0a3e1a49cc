/*
 * One element on the screen: its ids, element type, resume time, season, episode, title and focus.
 */
package com.melvero.mca.aura.model

import com.melvero.mca.aura.model.type.ElementType

data class ScreenIdElement(
    val ucid: String,
    val vod: String,
    val type: ElementType,
    val resumeTime: Long,
    val liveProgramId: String,
    val season: Int,
    val episode: Int,
    val title: String,
    val focus: Boolean
)
