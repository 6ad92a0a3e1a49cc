/*
 * A LoginState with the same code and type fields as RecoverPasswordSent.
 */
package com.melvero.mca.go.login.viewmodel

class LoginStateRecoverPasswordSent(val code: Int, val type: String) : LoginState()
