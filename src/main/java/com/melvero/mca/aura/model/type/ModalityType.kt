/*
 * The channel's modality: audio, text or form.
 */
package com.melvero.mca.aura.model.type

enum class ModalityType {
    AUDIO,
    TEXT,
    FORM
}
