/*
 * A login state that pairs an in-app web operation with a target URL string.
 */
package com.melvero.mca.go.login.viewmodel

import com.melvero.mca.go.login.activities.LoginInAppWebActivityOperation

class LoginStateGoToWebWithUrl(val operation: LoginInAppWebActivityOperation, val url: String) : LoginState()
