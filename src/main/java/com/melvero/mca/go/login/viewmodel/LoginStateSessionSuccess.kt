/*
 * A field-less LoginState object; the counterpart to LoginStateSessionFailure.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateSessionSuccess : LoginState()
