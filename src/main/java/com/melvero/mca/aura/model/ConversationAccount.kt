/*
 * A conversation account: an optional id, name and group flag.
 */
package com.melvero.mca.aura.model

data class ConversationAccount(
    val id: String?,
    val name: String?,
    val isGroup: Boolean?
)
