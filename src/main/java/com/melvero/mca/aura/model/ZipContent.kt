/*
 * Attachment content given as a content type and a content string.
 */
package com.melvero.mca.aura.model

data class ZipContent(
    val contentType: String,
    val content: String
) : AttachmentContent()
