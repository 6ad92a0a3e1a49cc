/*
 * Declares a singleton object with no members.
 */
package com.melvero.mca.go.utils

object DownGestureDetectorCompanion
