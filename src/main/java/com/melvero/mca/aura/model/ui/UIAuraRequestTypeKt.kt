/*
 * Translates each UI request type into a modality type.
 */
package com.melvero.mca.aura.model.ui

import com.melvero.mca.aura.model.type.ModalityType

fun UIAuraRequestType.toModalityType() : ModalityType {

    return when(this) {
        UIAuraRequestType.AUDIO -> ModalityType.AUDIO
        UIAuraRequestType.TEXT -> ModalityType.TEXT
        // ALFRED maps to FORM, not to a same-named constant.
        UIAuraRequestType.ALFRED -> ModalityType.FORM
    }
}
