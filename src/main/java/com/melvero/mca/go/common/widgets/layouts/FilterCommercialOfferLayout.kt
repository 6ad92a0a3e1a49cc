package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ec.movistar.go.R

/**
 * The "my offer / all offers" switch of the pager screens, with a label on each side.
 */
class FilterCommercialOfferLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_filter_commercial_offer, this, true)
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)
}
