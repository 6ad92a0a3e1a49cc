package com.melvero.mca.go.common.widgets.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextSwitcher
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView

/**
 * Switcher of the login pages' texts; the texts its factories make are centred in it.
 */
class LoginTextSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextSwitcher(context, attrs) {

    fun applyDecorator(textView: DecoratorTextView) {
        textView.gravity = Gravity.CENTER
    }
}
