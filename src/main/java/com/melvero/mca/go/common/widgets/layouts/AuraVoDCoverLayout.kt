/*
 * A FrameLayout that shows one video-on-demand card: a poster column, an info column with title,
 * duration and genre text, a logo with its shadow, a commercialization badge and an options
 * button. Every constructor inflates the same layout into itself and flags the badge as top-left.
 * setSize must run before setView, because setView derives the poster width from coverHeight,
 * which is 0 until setSize sets it. setView calls reset first so a reused card drops its old
 * content, then fills the child views and wires click handlers that forward to the lambdas stored
 * by the two setOn methods.
 */
package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.melvero.mca.go.common.widgets.CommercializationIconView
import com.melvero.mca.go.common.widgets.images.networkimages.LogoImageView
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.inflate
import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.interfaces.CommercializationItem
import com.melvero.mca.gvpclient.model.interfaces.LogoItem
import com.melvero.mca.gvpclient.model.interfaces.VoDItem

import ec.movistar.go.R

class AuraVoDCoverLayout : FrameLayout {

    companion object {
        @JvmStatic
        private val TAG = AuraVoDCoverLayout::class.java.simpleName

        @JvmStatic
        private var paddingRatio = 0.05
    }

    /**
     * Card height derived in setSize from the width; stays 0 until then.
     */
    private var coverHeight: Int = 0

    /**
     * Null means a click on the poster container does nothing.
     */
    private var coverListener: (() -> Unit)? = null

    private var optionsListener: (() -> Unit)? = null

    /**
     * findViewById in each constructor works only because inflate attaches the layout to this
     * view.
     */
    constructor(context: Context) : super(context) {
        this.inflate(R.layout.widget_cover_vod_aura, true)
        findViewById<CommercializationIconView>(R.id.commercialization_icon_cover_vod).topLeft = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.inflate(R.layout.widget_cover_vod_aura, true)
        findViewById<CommercializationIconView>(R.id.commercialization_icon_cover_vod).topLeft = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.inflate(R.layout.widget_cover_vod_aura, true)
        findViewById<CommercializationIconView>(R.id.commercialization_icon_cover_vod).topLeft = true
    }

    fun setSize(width: Int) {
        // Fixed aspect ratio, truncated: width 1080 gives 1080 / 1.78 = 606.7, so 606.
        coverHeight = (width.toDouble() / 1.78).toInt()

        // Existing params are changed in place; only a view without params gets new
        // ViewGroup.LayoutParams.
        layoutParams?.let {
            it.width = width
            it.height = coverHeight
        }?: kotlin.run {
            setLayoutParams(ViewGroup.LayoutParams(width, coverHeight))
        }

        /* Logo */
        (findViewById<LogoImageView>(R.id.image_logo_cover_vod).layoutParams as ConstraintLayout.LayoutParams).apply {
            // Logo is 20% of the card height and its top and end margins are 20% of that: 606
            // gives a 121 logo with 24 margins.
            val logoHeight = (coverHeight * 0.2).toInt()
            findViewById<LogoImageView>(R.id.image_logo_cover_vod).setHeight(logoHeight)
            val logoMargin = (logoHeight * 0.2).toInt()
            this.setMargins(0, logoMargin, logoMargin, 0)
        }

        /* Cover */
        val coverWidthOfColumn = (coverHeight * 0.68).toInt()
        // Poster width is 68% of the height (606 gives 412); setView repeats this formula, so both
        // must change together.
        findViewById<MovieCoverLayout>(R.id.movie_cover_layout).layoutParams?.let {
            it.width = coverWidthOfColumn
            it.height = coverHeight
        }

        /* Info layout */
        val infoLeftHandWidthOfColumn = width.minus(coverWidthOfColumn)
        // Info column takes the width left over beside the poster: 1080 - 412 = 668.
        findViewById<LinearLayout>(R.id.linearlayout_info_cover_vod).layoutParams?.let {
            it.width = infoLeftHandWidthOfColumn
            it.height = coverHeight
        }

        /* Widget layout */
        findViewById<LinearLayout>(R.id.linearlayout_widget_cover_vod).layoutParams?.let {
            it.width = width
            it.height = coverHeight
        }

        /* Padding info layout */
        val padding: Int = (width * paddingRatio).toInt()
        // Width 1080 gives 54 px start padding and 27 px end padding.
        findViewById<LinearLayout>(R.id.linearlayout_info_cover_vod).setPadding(padding, 0, padding.div(2), 0)

        // Text sizes are raw pixels scaled to the width: 1080 gives a 64 px title and 48 px
        // duration and genre.
        findViewById<DecoratorTextView>(R.id.text_title_cover_vod).setTextSize(TypedValue.COMPLEX_UNIT_PX,(width * 0.06).toInt().toFloat())
        findViewById<DecoratorTextView>(R.id.text_duration_cover_vod).setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 0.045).toInt().toFloat())
        findViewById<DecoratorTextView>(R.id.text_genre_cover_vod).setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 0.045).toInt().toFloat())
    }

    fun setView(vodItem: VoDItem, logoItem: LogoItem?, userSubscriptions: List<Subscription>?) {
        // Clears text, hides the badge and logo shadow so nothing from a previous item survives.
        reset()

        // If setSize was never called this passes 0 for both sizes.
        val coverWidth = (coverHeight * 0.68).toInt()
        findViewById<MovieCoverLayout>(R.id.movie_cover_layout).setView(vodItem, coverWidth, coverHeight)

        // Logo and shadow show only when a non-empty logo URL exists; otherwise they stay as reset
        // left them.
        logoItem?.let {
            if (!it.logoImageUrl.isNullOrEmpty()) {
                findViewById<LogoImageView>(R.id.image_logo_cover_vod).setLogoImage(it)
                findViewById<View>(R.id.shadow_logo_cover_vod).visibility = View.VISIBLE
            }
        }

        findViewById<DecoratorTextView>(R.id.text_title_cover_vod).setTitleText(vodItem)

        // A zero or negative duration hides the duration view instead of showing text.
        if (vodItem.duration > 0L) {
            findViewById<DecoratorTextView>(R.id.text_duration_cover_vod).setVoDDurationText(vodItem)
        } else {
            findViewById<DecoratorTextView>(R.id.text_duration_cover_vod).visibility = View.GONE
        }
        findViewById<DecoratorTextView>(R.id.text_genre_cover_vod).setGenreText(vodItem, 2)
        // Throws ClassCastException if the item does not also implement CommercializationItem.
        findViewById<CommercializationIconView>(R.id.commercialization_icon_cover_vod).setCommercializationInfo(vodItem as CommercializationItem, userSubscriptions)

        // Each call installs new listener objects, replacing those from the previous setView.
        findViewById<ConstraintLayout>(R.id.image_cover_container).setOnClickListener(CoverClickListener(this))
        findViewById<ImageView>(R.id.options_button_cover_vod).setOnClickListener(OptionsClickListener(this))
    }

    fun setOnOptionsClickListener(onOptionsClickListener: () -> Unit) {
        optionsListener = onOptionsClickListener
    }

    fun setOnCoverClickListener(onCoverClickListener: () -> Unit) {
        coverListener = onCoverClickListener
    }

    fun reset() {
        findViewById<MovieCoverLayout>(R.id.movie_cover_layout).reset()
        findViewById<DecoratorTextView>(R.id.text_title_cover_vod).text = ""
        findViewById<DecoratorTextView>(R.id.text_duration_cover_vod).text = ""
        findViewById<DecoratorTextView>(R.id.text_genre_cover_vod).text = ""
        findViewById<CommercializationIconView>(R.id.commercialization_icon_cover_vod).gone()
        findViewById<LogoImageView>(R.id.image_logo_cover_vod).reset()
        // INVISIBLE keeps the shadow's space in the layout, unlike GONE.
        findViewById<View>(R.id.shadow_logo_cover_vod).visibility = View.INVISIBLE
    }

    /**
     * Reads the field at click time, so a listener set after setView still takes effect.
     */
    internal class OptionsClickListener(private val layout: AuraVoDCoverLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.optionsListener?.invoke()
        }
    }

    internal class CoverClickListener(private val layout: AuraVoDCoverLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            layout.coverListener?.invoke()
        }
    }
}
