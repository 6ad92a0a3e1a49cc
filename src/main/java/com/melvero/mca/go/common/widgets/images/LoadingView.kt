package com.melvero.mca.go.common.widgets.images

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The spinner shown while a screen waits for its content.
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ProgressBar(context, attrs, android.R.attr.progressBarStyleLarge) {

    init {
        isIndeterminate = true
    }
}
