/*
 * A genre of a catalogue item, by id and name.
 */
package com.melvero.mca.aura.model

data class Genre(
    val id: String,
    val name: String
)
