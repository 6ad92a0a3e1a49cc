/*
 * Holder object whose only member is a private tag taken from its class name.
 */
package com.melvero.mca.go.cast

@Suppress("unused")
object CastConstants {
    private val TAG = CastConstants::class.java.simpleName

}
