/*
 * Where the user is: at home, outside home, or unknown.
 */
package com.melvero.mca.aura.model.type

enum class LocationType {
    HOME,
    OUTSIDEHOME,
    UNKNOWN
}
