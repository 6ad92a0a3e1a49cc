/*
 * A typed command for the assistant, carrying one wrapped string value.
 */
package com.melvero.mca.aura.model

data class AuraCommand(
    val type: String,
    val value: Value
)
