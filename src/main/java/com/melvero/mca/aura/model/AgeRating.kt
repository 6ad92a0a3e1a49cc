/*
 * An item's age rating, known only by an optional id.
 */
package com.melvero.mca.aura.model

data class AgeRating(
    val id: String?
)
