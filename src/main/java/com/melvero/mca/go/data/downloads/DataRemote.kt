/*
 * Sealed, serializable base for remote download data holding an integer delegate.
 */
package com.melvero.mca.go.data.downloads

import java.io.Serializable

sealed class DataRemote(val delegate: Int) : Serializable
