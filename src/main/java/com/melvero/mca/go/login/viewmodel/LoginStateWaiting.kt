/*
 * A field-less LoginState object, one instance shared everywhere.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateWaiting : LoginState()
