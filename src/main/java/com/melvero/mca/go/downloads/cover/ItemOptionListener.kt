/*
 * Single callback that receives the chosen option as a string.
 */
package com.melvero.mca.go.downloads.cover

interface ItemOptionListener {
    fun onItemClicked(option: String)
}
