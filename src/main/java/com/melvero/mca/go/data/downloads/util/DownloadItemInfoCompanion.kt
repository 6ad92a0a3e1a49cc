/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.melvero.mca.go.data.downloads.util

object DownloadItemInfoCompanion
