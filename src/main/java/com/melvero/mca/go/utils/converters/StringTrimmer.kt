package com.melvero.mca.go.utils.converters

/**
 * Elimina espacios en blanco al principio y final de un String.
 *
 * @param value String de entrada sobre el que se eliminan espacios en blanco.
 * @return Nuevo String sin espacios al principio y final.
 */
object StringTrimmer : (String) -> String {
    override fun invoke(value: String): String {
        // trim() drops any leading and trailing whitespace, not only spaces.
        return value.trim()
    }
}
