/*
 * Dispatches one logout action to LogoutOidcActivity when run.
 */
package com.melvero.mca.go.login.oidc.activities

import org.json.JSONObject

internal class LogoutActionRunnable(private val activity: LogoutOidcActivity, private val payload: Any,
                                    private val json: JSONObject) : Runnable {
    override fun run() {
        // payload must be a JSONObject holding an "action" string. json is only passed on for
        // logout_oidc, and other actions are ignored.
        when ((payload as JSONObject).getString("action")) {
            "logout_oidc" -> activity.authenticationWithDeezer(json)
            "register_close" -> activity.closeLogout()
        }
    }
}
