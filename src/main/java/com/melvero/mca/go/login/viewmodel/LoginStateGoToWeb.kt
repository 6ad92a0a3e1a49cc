/*
 * A login state that carries an operation for opening the in-app web screen.
 */
package com.melvero.mca.go.login.viewmodel

import com.melvero.mca.go.login.activities.LoginInAppWebActivityOperation

class LoginStateGoToWeb(val operation: LoginInAppWebActivityOperation) : LoginState()
