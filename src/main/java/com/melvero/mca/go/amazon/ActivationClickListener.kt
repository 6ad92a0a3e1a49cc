/*
 * Handles a tap on the activation button: opens the activation URL that the fragment supplies,
 * then records the click in analytics using the layout's context.
 */
package com.melvero.mca.go.amazon

import android.view.View
import com.melvero.mca.go.analytics.Analytics
import com.melvero.mca.go.common.widgets.layouts.ButtonLayout
import com.melvero.mca.go.eventbus.dispatchers.ReminderScheduler

class ActivationClickListener(private val layout: ButtonLayout, private val fragment: AmazonActivationFragment): View.OnClickListener {

    override fun onClick(view: View?) {
        ReminderScheduler.openUrl(AmazonActivationFragment.getActivationUrl(fragment))
        Analytics.trackActivationClick(layout.context)
    }
}
