package com.melvero.mca.aura.model

/**
 * The assistant's suggestions: a greeting and the example phrases offered to the user.
 */
data class Alfred(
    val greetings: String,
    val elements: List<AlfredElement>
) : AttachmentContent()
