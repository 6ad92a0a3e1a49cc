/*
 * Declares a checked exception type with no message or cause.
 */
package com.melvero.mca.aura.utils.exceptions

class AuraInvalidInitException : Exception()
