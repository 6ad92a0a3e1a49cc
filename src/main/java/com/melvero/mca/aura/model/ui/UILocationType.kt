/*
 * App-side location kinds, with the same constants as LocationType.
 */
package com.melvero.mca.aura.model.ui

enum class UILocationType {
    HOME,
    OUTSIDEHOME,
    UNKNOWN
}
