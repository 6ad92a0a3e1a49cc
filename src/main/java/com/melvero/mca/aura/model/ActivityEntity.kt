/*
 * An entity of an activity, holding only an optional type.
 */
package com.melvero.mca.aura.model

data class ActivityEntity(
    val type: String?
)
