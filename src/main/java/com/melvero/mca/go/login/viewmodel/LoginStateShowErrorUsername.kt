/*
 * A login state that exposes a fixed string resource id as errorMessage.
 */
package com.melvero.mca.go.login.viewmodel

import ec.movistar.go.R

class LoginStateShowErrorUsername : LoginState() {
    val errorMessage: Int = R.string.login_empty_username_dialog_message
}
