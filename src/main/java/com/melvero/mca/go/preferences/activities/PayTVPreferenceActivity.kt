package com.melvero.mca.go.preferences.activities

import android.os.Bundle
import com.melvero.mca.go.common.activities.BaseActivity
import ec.movistar.go.R

/**
 * The settings screen, inside the screen frame (no cast or assistant buttons here).
 */
class PayTVPreferenceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectHomeDrawerItem(getString(R.string.menu_preferences))
    }

    override fun networkConnectedCallback(): Boolean = true
}
