/*
 * A field-less LoginState object, one shared instance.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateProcessing : LoginState()
