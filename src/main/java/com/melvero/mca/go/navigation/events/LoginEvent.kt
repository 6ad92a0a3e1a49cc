package com.melvero.mca.go.navigation.events

/**
 * The end of a login asked for from a screen: whether the user is now signed in.
 */
data class LoginEvent(@JvmField val success: Boolean)
