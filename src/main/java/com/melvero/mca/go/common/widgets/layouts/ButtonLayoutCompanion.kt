package com.melvero.mca.go.common.widgets.layouts

/**
 * Companion of [ButtonLayout].
 *
 */
class ButtonLayoutCompanion private constructor() {

    // Public constructor taking an unused marker argument.
    constructor(marker: Byte) : this()
}
