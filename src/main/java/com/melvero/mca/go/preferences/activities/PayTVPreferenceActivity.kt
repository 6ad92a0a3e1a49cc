package com.melvero.mca.go.preferences.activities

import android.os.Bundle
import com.melvero.mca.go.common.activities.BaseActivity
import com.melvero.mca.go.preferences.fragments.PayTVPreferenceFragment
import ec.movistar.go.R

/**
 * The settings screen, inside the screen frame (no cast or assistant buttons here), showing the
 * settings of [PayTVPreferenceFragment].
 */
class PayTVPreferenceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectHomeDrawerItem(getString(R.string.menu_preferences))
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.content_fragment, PayTVPreferenceFragment()).commit()
        }
    }

    override fun networkConnectedCallback(): Boolean = true
}
