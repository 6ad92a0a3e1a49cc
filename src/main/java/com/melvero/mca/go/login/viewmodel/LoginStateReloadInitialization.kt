/*
 * A field-less LoginState singleton, matched by identity or type.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateReloadInitialization : LoginState()
