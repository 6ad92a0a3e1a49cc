package com.melvero.mca.go.panicmode.activities

import android.os.Bundle
import com.melvero.mca.go.common.activities.BaseActivity
import ec.movistar.go.R

/**
 * The app while the service is down (panic mode): the frame with the drawer locked and no channel
 * loading.
 */
class PanicModeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockDrawer()
        selectHomeDrawerItem(getString(R.string.panic_mode_title))
    }

    override fun networkConnectedCallback(): Boolean = false
}
