package com.melvero.mca.go.common.widgets.layouts

import android.view.View
import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView

/**
 * @description Handles a click in the no subscribed content layout
 *
 * @param view the TextView that contains this listener.
 * @param message the text handed to [DeviceUtils.openLink].
 */
internal class NoSubscribedContentClickListener constructor(
        val view: DecoratorTextView,

        val message: String?
): View.OnClickListener {

    /**
     * The context comes from the stored text view, not the clicked view v. A null message goes to
     * openLink unchanged.
     */
    override fun onClick(v: View?) {

        DeviceUtils.openLink(message, this.view.context)
    }
}
