/*
 * A login state for password recovery that carries one Boolean flag, useLinkMethod.
 */
package com.melvero.mca.go.login.viewmodel

class LoginStateRecoverPassword(val useLinkMethod: Boolean) : LoginState()
