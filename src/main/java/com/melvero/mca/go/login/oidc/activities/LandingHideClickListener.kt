/*
 * Click handler that hides the activity's landing layout by setting it to GONE, so it no longer
 * takes up space.
 */
package com.melvero.mca.go.login.oidc.activities

import android.view.View
import ec.movistar.go.R.id as ViewIds

class LandingHideClickListener(private val activity: LoginOidcActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        this@LandingHideClickListener.activity.findViewById<View>(ViewIds.layout_activity_landing).visibility = View.GONE
    }
}
