/*
 * A login state whose errorMessage is a fixed string resource id.
 */
package com.melvero.mca.go.login.viewmodel

import ec.movistar.go.R

class LoginStateShowErrorEmptyPassword : LoginState() {
    val errorMessage: Int = R.string.login_empty_pass_dialog_message
}
