/*
 * Declares an interface whose implementers supply a string tag.
 */
package com.melvero.mca.go.data.downloads.util

interface Tagged {
    fun getTag(): String
}
