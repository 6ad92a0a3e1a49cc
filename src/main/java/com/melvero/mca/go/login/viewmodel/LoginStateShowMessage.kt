/*
 * A LoginState whose message may be null, unlike LoginStateShowError's.
 */
package com.melvero.mca.go.login.viewmodel

class LoginStateShowMessage(val message: String?) : LoginState()
