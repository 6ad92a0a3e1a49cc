/*
 * A LoginState that carries one non-null message string.
 */
package com.melvero.mca.go.login.viewmodel

class LoginStateShowConfigurationError(val message: String) : LoginState()
