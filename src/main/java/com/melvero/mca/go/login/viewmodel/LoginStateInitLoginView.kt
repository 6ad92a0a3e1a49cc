/*
 * A field-less LoginState object; one instance shared by every use.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateInitLoginView : LoginState()
