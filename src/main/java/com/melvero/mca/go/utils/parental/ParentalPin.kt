/*
 * A PIN is valid only when it is exactly four digits 0-9.
 */
package com.melvero.mca.go.utils.parental

fun parentalPinIsValid(pin: String) : Boolean {
    val regex = "^[0-9]{4}$".toRegex()
    return regex.matches(pin)
}
