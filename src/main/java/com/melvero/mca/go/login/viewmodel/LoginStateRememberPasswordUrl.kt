/*
 * A LoginState that carries one non-null url string.
 */
package com.melvero.mca.go.login.viewmodel

class LoginStateRememberPasswordUrl(val url: String) : LoginState()
