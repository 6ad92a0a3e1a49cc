package com.melvero.mca.go.common.widgets.layouts

import android.view.View
import com.melvero.mca.go.common.controllers.cover.CoverController
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.tagging.model.AnalyticsContentType

/**
 * @constructor creates a new listener.
 *
 * @param controller the associated controller.
 * @param layout the layout to perform the action.
 * @param item the item associated to the layout.
 * @param index the index of the selected element in its container.
 * @param contentInfo the information of the content.
 */
internal class D2PLandscapeCoverSecondaryClickListener (
        /**
         * the associated controller.
         */
        protected val controller: CoverController?,
        /**
         * the layout to perform the action.
         */
        protected val layout: D2PLandscapeCoverLayout?,
        /**
         * the item associated to the layout.
         */
        protected val item: VodPlayableItem?,
        /**
         * the index of the selected element.
         */
        protected val index: Int,
        /**
         * the information of the content.
         */
        protected val contentInfo: AnalyticsContentType?) : View.OnClickListener {

    /**
     * The controller must be non-null when the click happens, or this throws NullPointerException.
     * The item may be null and goes to onSecondaryClick as it is. The clicked view is ignored.
     */
    override fun onClick(v: View?) {
        controller!!.onSecondaryClick(item)
    }
}
