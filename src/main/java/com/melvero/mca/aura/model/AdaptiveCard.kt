/*
 * Marks an attachment as an adaptive card; it has no fields.
 */
package com.melvero.mca.aura.model

class AdaptiveCard : AttachmentContent()
