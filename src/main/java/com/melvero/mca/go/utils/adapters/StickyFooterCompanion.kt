package com.melvero.mca.go.utils.adapters

/**
 * Comportamiento de un companion para stickyFooter.
 *
 */
object StickyFooterCompanion {

}
