package com.melvero.mca.aura.model

/**
 * The assistant's own answer payload: "details" (one item) or "content_list" (several).
 */
data class AuraCustomData(
    var type: String,
    var data: List<Data>?
) : AttachmentContent()
