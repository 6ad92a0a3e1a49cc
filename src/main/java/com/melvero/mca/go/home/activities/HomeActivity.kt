package com.melvero.mca.go.home.activities

import android.os.Bundle
import com.melvero.mca.go.common.activities.BaseActivity

/**
 * The home screen the app opens after login: the screen frame with the logo in the toolbar and
 * the drawer's home entry selected.
 */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbarImage()
    }

    override fun onStart() {
        super.onStart()
        selectHomeItem()
    }

    override fun networkConnectedCallback(): Boolean = true

    companion object {
        /**
         * The session was just opened by the login, so the first resume does not renew its token.
         */
        @JvmStatic
        fun getBundle(): Bundle {
            val bundle = Bundle()
            bundle.putBoolean("extra_login", true)
            return bundle
        }
    }
}
