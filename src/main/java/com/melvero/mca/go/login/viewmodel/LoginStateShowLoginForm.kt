/*
 * A LoginState whose code, type and user name are all required.
 */
package com.melvero.mca.go.login.viewmodel

class LoginStateShowLoginForm(val code: Int, val type: Int, val userName: String) : LoginState()
