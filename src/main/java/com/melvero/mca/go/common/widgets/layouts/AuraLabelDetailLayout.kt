/*
 * Shows a small detail label for subscription or rental content. The constructor inflates the
 * child views into this layout and gives the text an italic font. `setState` then recolors the
 * icon, text and background for the given `CoverLayoutType`.
 */
package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.widget.ImageViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.melvero.mca.go.utils.getString
import ec.movistar.go.R
import kotlinx.android.synthetic.main.widget_aura_label_detail.view.*

class AuraLabelDetailLayout : LinearLayout {

    // `@JvmOverloads` generates the one-, two- and three-argument constructors. The two-argument
    // form is the one used when inflating from XML.
    @JvmOverloads
    constructor(context: Context,
                attrs: AttributeSet? = null,
                defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With `attachToRoot` set to true, the inflated children are added directly under this
        // view. That is why the synthetic view references below resolve on `this`.
        inflater.inflate(R.layout.widget_aura_label_detail, this, true)

        aura_text_label.typeface = ResourcesCompat.getFont(context, R.font.opensans_italic)

    }

    fun setState(cardState: CoverLayoutType) {

        // Only SVOD and TVOD change anything. Any other value leaves the label exactly as the last
        // call set it.
        when (cardState) {
            CoverLayoutType.SVOD -> {
                // One tint colors both the icon and the text. The background uses a separate color
                // resource.
                val tint = ContextCompat.getColor(context, R.color.aura_svod_tint)
                ImageViewCompat.setImageTintList(aura_image_label, ColorStateList.valueOf(tint))
                aura_image_label.setImageDrawable(resources.getDrawable(R.drawable.ic_subscriptions, null))
                aura_text_label.text = getString(R.string.aura_detail_svod_label)
                aura_text_label.setTextColor(tint)
                container_label.setBackgroundColor(ContextCompat.getColor(context, R.color.subscription))
            }
            CoverLayoutType.TVOD -> {
                val tint = ContextCompat.getColor(context, R.color.aura_tvod_tint)
                ImageViewCompat.setImageTintList(aura_image_label, ColorStateList.valueOf(tint))
                aura_image_label.setImageDrawable(resources.getDrawable(R.drawable.ic_detail_rent, null))
                aura_text_label.text = getString(R.string.aura_detail_tvod_label)
                aura_text_label.setTextColor(tint)
                container_label.setBackgroundColor(ContextCompat.getColor(context, R.color.tvod))
            }
            else -> {
            }
        }
    }


}
