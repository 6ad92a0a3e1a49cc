package com.melvero.mca.aura.model.ui

/**
 * The screen the user is on when asking, with the elements shown on it.
 */
data class UIScreen(
    val id: String,
    val listElements: List<UIScreenElement>
)
