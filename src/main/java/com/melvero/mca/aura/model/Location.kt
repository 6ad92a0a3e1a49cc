/*
 * The location part of the context: home, outside home or unknown.
 */
package com.melvero.mca.aura.model

import com.melvero.mca.aura.model.type.LocationType

data class Location(
    val type: LocationType
)
