/*
 * Shows the Aura button by inflating widget_aura_button into itself and passing its Lottie view to
 * the parent layout, which plays the animations. Padding comes from the styled attribute, falls
 * back to the aura_button_padding dimension, and is applied when the view is attached. A
 * background set through setBackground goes onto the animation view and is remembered, so
 * setAuraEnabled(true) can restore it. Disabling swaps in a fixed disabled drawable.
 */
package com.melvero.mca.go.aura.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.airbnb.lottie.LottieAnimationView
import com.melvero.mca.go.aura.animation.AuraAnimation
import ec.movistar.go.R

class AuraButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0): AuraButtonAnimationLayout(context, attrs, defStyleAttr, defStyleRes) {

    var mIsAuraEnabled = false

    private var auraPadding = resources.getDimensionPixelSize(R.dimen.aura_button_padding)

    private var enabledBackground: Drawable? = null

    private val auraAnimation : LottieAnimationView

    init {
        AuraAnimation.init(context.applicationContext)
        val inflate = LayoutInflater.from(context).inflate(R.layout.widget_aura_button, this, true)
        auraAnimation = inflate.findViewById<LottieAnimationView>(R.id.aura_image)
        // Until this call, animationView in the parent is null and every playAuraAnimation call
        // does nothing.
        setAnimationView(auraAnimation)
        translationZ = 19f
        elevation = 19f

        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.AuraButton, 0, 0)
        try {
            // Index 0 is the padding attribute in R.styleable.AuraButton. If it is absent,
            // R.dimen.aura_button_padding is kept. The array is recycled even if reading fails.
            auraPadding = attributes.getDimensionPixelSize(0, auraPadding)
        } finally {
            attributes.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applied here rather than in init so the value read from the attributes is the one that
        // is used.
        auraAnimation.setPadding(auraPadding, auraPadding, auraPadding, auraPadding)
        forceLayout()
    }

    fun setAuraEnabled(enabled: Boolean){
        mIsAuraEnabled = enabled
        if (enabled){
            // If setBackground was never given a non-null drawable, enabledBackground is null and
            // enabling removes the background.
            auraAnimation.background = enabledBackground
        }else{
            auraAnimation.background = resources.getDrawable(R.drawable.drawable_aura_icon_disabled, null)
        }
    }

    /**
     * A null drawable is ignored. The drawable goes only to the animation view and is never passed
     * to super, so the FrameLayout itself gets no background.
     */
    override fun setBackground(background: Drawable?) {
        background?.let {
            auraAnimation.background = it
            enabledBackground = it
        }
    }
}
