/*
 * An id and name pair; sendMessage's response body is parsed into it.
 */
package com.melvero.mca.aura.model

data class From(
    val id: String,
    val name: String
)
