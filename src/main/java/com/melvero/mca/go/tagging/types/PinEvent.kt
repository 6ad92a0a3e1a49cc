package com.melvero.mca.go.tagging.types

import com.melvero.mca.gvpclient.model.type.EventType

/**
 * Steps of the PIN dialogs the PIN use cases log.
 */
enum class PinEvent : EventType {
    DIALOG_PIN_END
}
