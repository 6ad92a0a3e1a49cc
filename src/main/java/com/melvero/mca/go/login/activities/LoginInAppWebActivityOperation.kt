package com.melvero.mca.go.login.activities

/**
 * What the in-app web page is opened for.
 */
enum class LoginInAppWebActivityOperation {
    REGISTER_AUTOLOGIN
}
