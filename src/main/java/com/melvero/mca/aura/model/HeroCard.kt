/*
 * Marks an attachment as a hero card; it has no fields.
 */
package com.melvero.mca.aura.model

class HeroCard : AttachmentContent()
