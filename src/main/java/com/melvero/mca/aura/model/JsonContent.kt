/*
 * Marks an attachment's content as JSON; it has no fields.
 */
package com.melvero.mca.aura.model

class JsonContent : AttachmentContent()
