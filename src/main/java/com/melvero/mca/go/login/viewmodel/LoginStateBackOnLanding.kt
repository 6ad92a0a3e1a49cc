/*
 * A LoginState case with no data; LoginState is sealed, so when can be exhaustive.
 */
package com.melvero.mca.go.login.viewmodel

object LoginStateBackOnLanding : LoginState()
