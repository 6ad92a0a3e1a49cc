/*
 * A field-less LoginState singleton; it carries no data.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateLoading : LoginState()
