/*
 * Declares an empty singleton with no members or state.
 */
package com.melvero.mca.go.data.downloads

object RemoteSourceCompanion
