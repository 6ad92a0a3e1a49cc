/*
 * A LoginState with a code, a message, and retry defaulting to false.
 */
package com.melvero.mca.go.login.viewmodel

class LoginStateShowError(val code: Int, val message: String, val retry: Boolean = false) : LoginState()
