package com.melvero.mca.go.login.viewmodel

/**
 * The runtime permissions to ask for before the start goes on.
 */
class PermissionsRequiredState(val permissions: List<String>) : SplashState()
