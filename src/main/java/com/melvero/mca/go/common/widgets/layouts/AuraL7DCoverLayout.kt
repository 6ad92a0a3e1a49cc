/*
 * Shows a 16:9-style cover card for a last-seven-days item, sized from a width the caller passes
 * in. The layout is inflated in the init block, so it happens whichever constructor runs.
 * `setView` loads the item's image and text, then calls `setSize` to scale the cover, channel logo
 * and text from that width. The cover and options taps go to handlers stored by the two setters.
 */
package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.melvero.mca.go.utils.inflate
import com.melvero.mca.go.utils.invisible
import com.melvero.mca.go.utils.visible
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.interfaces.ChannelItem
import com.melvero.mca.gvpclient.model.interfaces.CommercializationItem
import com.melvero.mca.gvpclient.model.interfaces.EditorialItem
import com.melvero.mca.gvpclient.model.interfaces.L7DItem
import com.melvero.mca.gvpclient.model.interfaces.VideoFrameItem
import ec.movistar.go.R
import kotlinx.android.synthetic.main.widget_cover_l7d_aura.view.*

class AuraL7DCoverLayout : FrameLayout {

    // Kotlin runs this block after the super call of each secondary constructor, so every
    // construction path inflates the layout and sets the icon flag once.
    init {
        inflate(R.layout.widget_cover_l7d_aura, true)
        image_commercialization_icon_cover_l7d.topLeft = true
    }

    // These start as null, so taps do nothing until a listener is set. The click handlers
    // installed in `setView` read these fields when tapped, so a listener set after `setView`
    // still takes effect.
    private var coverClickListener: (() -> Unit)? = null
    private var optionsClickListener: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    // The casts require `l7dItem` to also implement `CommercializationItem`, plus `EditorialItem`
    // or `VideoFrameItem` depending on the branch. An item missing the needed interface throws
    // `ClassCastException`.
    fun setView(l7dItem: L7DItem, channel: ChannelItem?, coverWidth: Int, isPlaying: Boolean, subscriptions: List<Subscription>?) {

        //Show Commercialization icon
        image_commercialization_icon_cover_l7d.setCommercializationInfo(l7dItem as CommercializationItem, subscriptions)

        //Editorial image -> don't show text and hide the channel
        if (l7dItem.getEditorialImageUrl() != null) {
            // Each branch sets the visibility of all four views, so a card filled again for
            // another item does not keep the previous item's state. `invisible` keeps the hidden
            // views' space in the layout.
            shadow_cover_l7d.visible()
            text_title_cover_l7d.invisible()
            text_releasedate_cover_l7d.invisible()
            image_channel_cover_l7d.invisible()

            (l7dItem as EditorialItem).let {
                val width = coverWidth
                // Height is the width divided by 1.78, truncated. For example, a width of 356
                // gives 200.
                val height = (coverWidth.toDouble() / 1.78).toInt()

                setSize(width, height)
                image_cover_l7d.loadCover(it, width, height)
            }
        } else { //REGULAR CONTENT
            shadow_cover_l7d.visible()
            text_title_cover_l7d.visible()
            text_releasedate_cover_l7d.visible()
            image_channel_cover_l7d.visible()

            (l7dItem as VideoFrameItem).let {
                val width = coverWidth
                val height = (coverWidth.toDouble() / 1.78).toInt()

                setSize(width, height)
                image_cover_l7d.loadCover(it, width, height)

                text_title_cover_l7d.setTitleText(l7dItem)
                text_releasedate_cover_l7d.setReleaseDate(l7dItem)
                image_channel_cover_l7d.setChannelImage(channel, true, ImageView.ScaleType.FIT_END)
            }
        }

        //Cover and options buttons
        image_cover_container.setOnClickListener { coverClickListener?.invoke() }
        options_button_cover_l7d.setOnClickListener { optionsClickListener?.invoke() }
    }

    fun setOnOptionsClickListener(listener: () -> Unit) {
        optionsClickListener = listener
    }

    fun setOnCoverClickListener(listener: () -> Unit) {
        coverClickListener = listener
    }

    // Writes the same size to the cover image and to this view. If the view has no layout params
    // yet, for example before it is added to a parent, it gets new plain `ViewGroup.LayoutParams`.
    private fun setSize(width: Int, height: Int) {
        val coverImage = image_cover_l7d
        val coverImageParams = coverImage.layoutParams
        coverImageParams.width = width
        coverImageParams.height = height

        val layoutParams = layoutParams
        if (layoutParams == null)
            setLayoutParams(ViewGroup.LayoutParams(width, height))
        else {
            layoutParams.width = width
            layoutParams.height = height
        }

        val channelParams = image_channel_cover_l7d.layoutParams as ConstraintLayout.LayoutParams
        if (channelParams != null) {
            // The logo is 20% of the cover height, and its top and end margins are 20% of that. A
            // height of 200 gives a 40 px logo with 8 px margins.
            val channelHeight = (height * 0.2).toInt()
            image_channel_cover_l7d.setHeight(channelHeight)

            val margin = (channelHeight * 0.2).toInt()
            channelParams.setMargins(0, margin, margin, 0)
        }

        // Text sizes are in raw pixels and scale with the width. A width of 400 gives a 24 px
        // title and an 18 px date.
        val title_textSize = (width * 0.06).toInt()
        val releasedate_textSize = (width * 0.045).toInt()
        text_title_cover_l7d.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_textSize.toFloat())
        text_releasedate_cover_l7d.setTextSize(TypedValue.COMPLEX_UNIT_PX, releasedate_textSize.toFloat())
    }
}
