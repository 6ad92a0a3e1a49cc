package com.melvero.mca.go.utils

/**
 * Fills the placeholders of a text (%1$s, %2$s...) with the given values; a text without values is
 * returned as it is.
 */
object TextFormatter {

    @JvmStatic
    fun format(text: String, vararg values: Any?): String =
            if (values.isEmpty()) text else String.format(text, *values)
}
