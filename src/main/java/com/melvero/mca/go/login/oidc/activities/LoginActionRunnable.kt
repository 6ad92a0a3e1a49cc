/*
 * Dispatches one login action to LoginOidcActivity when run. The action name is read from payload,
 * while any data the action needs is read from the separate json object.
 */
package com.melvero.mca.go.login.oidc.activities

import org.json.JSONObject

internal class LoginActionRunnable(private val activity: LoginOidcActivity, private val payload: Any,
                                   private val json: JSONObject) : Runnable {
    override fun run() {
        // payload must be a JSONObject with an "action" string, or run throws. An unrecognised
        // action does nothing.
        when ((payload as JSONObject).getString("action")) {
            "login_oidc" -> activity.authenticationWithDeezer(json)
            "register_welcome" -> {
                // getString throws if json has no register_user_name.
                val userName = json.getString("register_user_name")
                activity.showUserName(userName)
            }
            "register_autologin" -> activity.authenticationWithDeezer(json)
            "register_close" -> activity.closeLogin()
        }
    }
}
