/*
 * Payload-free singleton posted by D2PDispatcher.loadWifiError; subscribers react to its type
 * alone.
 */
package com.melvero.mca.go.eventbus.dispatchers

object WifiErrorEvent
