/*
 * A role's type name together with its list of entries.
 */
package com.melvero.mca.aura.model

data class Role(
    val type: String,
    val entries: List<String>
)
