package com.melvero.mca.go.login.oidc.activities

import android.os.Bundle

/**
 * Companion object containing static methods of [LoginOidcActivity].
 */
object LoginOidcCompanion {
    /**
     * The landing flag is stored under the key "landing"; whoever reads the bundle must use the
     * same key.
     */
    fun getBundle(landingSeen: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("landing", landingSeen)
        return bundle
    }
}
