/*
 * A field-less LoginState singleton, matched with is or equality.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateWrongPasswordError : LoginState()
