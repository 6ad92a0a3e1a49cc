/*
 * A field-less LoginState object, the counterpart to LoginStateLandingHidden.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateLandingVisible : LoginState()
