package com.melvero.mca.go.common.widgets.layouts

/**
 * @description Companion of [D2PLandscapeCoverLayout]
 *
 */
class D2PLandscapeCoverLayoutCompanion private constructor() {

    // Public constructor taking an unused marker argument.
    constructor(marker: Byte) : this()
}
