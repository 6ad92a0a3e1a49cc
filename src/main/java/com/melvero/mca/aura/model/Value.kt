/*
 * Wraps the single string that a command carries.
 */
package com.melvero.mca.aura.model

data class Value(
    val value: String
)
