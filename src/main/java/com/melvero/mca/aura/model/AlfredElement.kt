/*
 * One suggestion: its shown and spoken text, action, options and entities.
 */
package com.melvero.mca.aura.model

data class AlfredElement(
    val text: String,
    val speak: String,
    val action: String,
    val selected: Boolean,
    val options: List<String>,
    val entities: List<String>
)
