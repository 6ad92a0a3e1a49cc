/*
 * Inflates the widget_aura_icon layout into itself, passes its Lottie view to the
 * AuraButtonAnimationLayout base through setAnimationView, and lifts the icon above views at
 * default elevation.
 */
package com.melvero.mca.go.aura.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.melvero.mca.go.aura.animation.AuraAnimation
import ec.movistar.go.R

class AuraIcon @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttribute: Int = 0, defStyleRes: Int = 0) : AuraButtonAnimationLayout(context, attributeSet, defStyleAttribute, defStyleRes) {

    init {
        AuraAnimation.init(context.applicationContext)
        setAnimationView(LayoutInflater.from(context).inflate(R.layout.widget_aura_icon, this, true).findViewById<View>(R.id.aura_image) as LottieAnimationView)
        // Android sets a view's Z to elevation plus translationZ, so together these two lines put
        // the icon at 38.
        this.translationZ = 19F
        this.elevation = 19f
    }

    companion object
}
