/*
 * Builds a landscape cover card for a VoD item inside a FrameLayout; every constructor inflates
 * the same layout and marks the commercialization icon as top-left. setView draws the
 * commercialization badge first, then either an editorial image alone or a cover with logo, title
 * and duration, and sizes the card from the given width. Click handlers are stored in fields and
 * read only when a click happens, so the listener setters may be called before or after setView.
 */
package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melvero.mca.go.utils.inflate
import com.melvero.mca.go.utils.invisible
import com.melvero.mca.go.utils.visible
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.interfaces.CommercializationItem
import com.melvero.mca.gvpclient.model.interfaces.EditorialItem
import com.melvero.mca.gvpclient.model.interfaces.LandscapeCoverItem
import com.melvero.mca.gvpclient.model.interfaces.LogoItem
import com.melvero.mca.gvpclient.model.interfaces.VoDItem
import ec.movistar.go.R
import kotlinx.android.synthetic.main.widget_cover_landscape_aura.view.*

class AuraLandscapeCoverLayout : FrameLayout {

    // Null until a setter runs, so a click before that does nothing.
    private var optionsListener: (() -> Unit)? = null
    private var coverListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        inflate(R.layout.widget_cover_landscape_aura, true)
        image_commercialization_icon_landscape.topLeft = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.widget_cover_landscape_aura, true)
        image_commercialization_icon_landscape.topLeft = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.widget_cover_landscape_aura, true)
        image_commercialization_icon_landscape.topLeft = true
    }

    fun setView(item: VoDItem, logo: LogoItem?, width: Int, subscriptions: List<Subscription>?) {
        // The item must also implement CommercializationItem, and EditorialItem or
        // LandscapeCoverItem for the branch taken; otherwise the cast throws ClassCastException.
        image_commercialization_icon_landscape.setCommercializationInfo(item as CommercializationItem, subscriptions)

        // An editorial image hides title, duration and logo, so those views keep whatever an
        // earlier call set until they are shown again.
        if (item.getEditorialImageUrl() != null) {
            shadow_cover_landscape.visible()
            text_title_cover_landscape.invisible()
            text_duration_cover_landscape.invisible()
            image_logo_landscape.invisible()
            val editorialItem = item as EditorialItem
            // Height comes from width at a 1.78 ratio: width 1080 gives 1080 / 1.78 = 606.7,
            // truncated to 606.
            val height = (width / 1.78).toInt()
            setSize(width, height)
            image_cover_landscape.loadCover(editorialItem, width, height )
        } else {
            shadow_cover_landscape.visible()
            text_title_cover_landscape.visible()
            text_duration_cover_landscape.visible()
            val landscapeItem = item as LandscapeCoverItem
            val height = (width / 1.78).toInt()
            setSize(width, height)
            image_cover_landscape.loadCover(landscapeItem, width, height)
            image_logo_landscape.setLogoImage(logo)
            text_title_cover_landscape.setTitleText(item)
            text_duration_cover_landscape.setVoDDurationText(item)


        }

        // The lambda reads coverListener at click time, so a listener set later still fires.
        image_cover_container.setOnClickListener()
        { coverListener?.invoke() }

        options_button_landscape.setOnClickListener {
            optionsListener?.invoke()
        }
    }

    fun setOnOptionsClickListener(listener: () -> Unit) {
        optionsListener = listener
    }

    fun setOnCoverClickListener(listener: () -> Unit) {
        coverListener = listener
    }

    // All sizes scale from width and the derived height, so resizing the card keeps its
    // proportions.
    private fun setSize(width: Int, height: Int) {

        image_cover_landscape.layoutParams.width = width
        image_cover_landscape.layoutParams.height = height

        // Existing layout params are changed in place; a fresh ViewGroup.LayoutParams is assigned
        // only when the view has none yet.
        layoutParams?.apply {
            this.width = width
            this.height = height
        } ?: run {
            layoutParams = ViewGroup.LayoutParams(width, height)
        }


        val params = (image_logo_landscape.layoutParams as ConstraintLayout.LayoutParams)
                ?: run {
                    val params = ConstraintLayout.LayoutParams(width, height)
                    image_logo_landscape.layoutParams = layoutParams
                    params
                }
        // This local height shadows the parameter. The logo is 20% of the card height, and its top
        // and right margins are 20% of that: a card height of 606 gives 121 and 24.
        val height = (height * 0.2).toInt()
        image_logo_landscape.setHeight(height)
        val margin = (height.toDouble() * 0.2).toInt()
        params.setMargins(0, margin, margin, 0)


        // Sizes are in pixels, at 6% and 4.5% of width: width 1080 gives 64 px for the title and
        // 48 px for the duration.
        text_title_cover_landscape.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width.toDouble() * 0.06).toInt().toFloat())
        text_duration_cover_landscape.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width.toDouble() * 0.045).toInt().toFloat())
    }
}
