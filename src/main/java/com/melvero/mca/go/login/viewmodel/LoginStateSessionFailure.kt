/*
 * A field-less LoginState object; the counterpart to LoginStateSessionSuccess.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateSessionFailure : LoginState()
