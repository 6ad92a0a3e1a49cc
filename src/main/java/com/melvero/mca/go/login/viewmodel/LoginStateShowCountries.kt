package com.melvero.mca.go.login.viewmodel

/**
 * Panic mode: the user picks one of these countries before logging in.
 */
class LoginStateShowCountries(val countries: List<String>) : LoginState()
