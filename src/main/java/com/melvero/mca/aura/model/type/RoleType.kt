/*
 * Credit roles. fromString matches names ignoring case and otherwise returns null.
 */
package com.melvero.mca.aura.model.type

enum class RoleType {
    DIRECTOR,
    ACTOR;

    companion object {
        fun fromString(s: String): RoleType? = values().firstOrNull { it.name.equals(s, ignoreCase = true) }
    }
}
