/*
 * A provider of a catalogue item, known only by its id.
 */
package com.melvero.mca.aura.model

data class Provider(
    val id: String
)
