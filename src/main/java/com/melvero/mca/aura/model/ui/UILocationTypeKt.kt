/*
 * Converts a UI location type to the model's location type, matching constants by name.
 */
package com.melvero.mca.aura.model.ui

import com.melvero.mca.aura.model.type.LocationType

fun UILocationType.toLocationType() : LocationType {

    // Being an expression with no else branch, the when must list every UILocationType case to
    // compile.
    return when(this) {
        UILocationType.HOME -> LocationType.HOME
        UILocationType.OUTSIDEHOME -> LocationType.OUTSIDEHOME
        UILocationType.UNKNOWN -> LocationType.UNKNOWN
    }
}
