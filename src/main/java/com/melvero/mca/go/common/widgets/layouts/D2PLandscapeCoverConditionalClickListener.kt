package com.melvero.mca.go.common.widgets.layouts

import android.view.View
import com.melvero.mca.go.common.controllers.cover.CoverController
import com.melvero.mca.go.common.playable.VodPlayableItem
import com.melvero.mca.go.tagging.model.AnalyticsContentType
import com.melvero.mca.go.utils.isExpired

/**
 * @constructor creates a new listener.
 *
 * @param controller the associated controller.
 * @param layout the layout to perform the action.
 * @param item the item associated to the layout.
 * @param index the index of the selected element in its container.
 * @param contentInfo the information of the content.
 */
internal class D2PLandscapeCoverConditionalClickListener (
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
     * Chooses between the primary and conditional actions based on the item's download state. The
     * controller must be non-null on both paths.
     */
    override fun onClick(v: View?) {
        // Unlike the other cover listeners, this one needs a non-null item. A null item throws
        // here, before the controller is reached.
        val itemInfo = item!!.getDownloadItemInfo()
        // An expired download falls back to the primary action.
        if (null != itemInfo && itemInfo!!.licenceDate.isExpired()) {
            controller!!.onPrimaryClick(item)
        } else {
            // This path is taken when there is no download info or the download has not expired.
            controller!!.onConditionalClick(item)
        }
    }
}
