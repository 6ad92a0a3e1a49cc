/*
 * Supplies a LoginTextSwitcher with medium, semibold text views; each makeView call builds a fresh
 * decorated view on the switcher's context.
 */
package com.melvero.mca.go.common.widgets.views

import android.support.v4.content.res.ResourcesCompat
import android.util.TypedValue
import android.view.View
import android.widget.ViewSwitcher

import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView

import ec.movistar.go.R

class MidTextViewFactory (private val switcher : LoginTextSwitcher): ViewSwitcher.ViewFactory{
    override fun makeView(): View {
        val myText = DecoratorTextView(switcher.context)
        switcher.applyDecorator(myText)
        // getDimension already returns pixels, so the unit is PX; the default sp unit would scale
        // the size a second time.
        myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myText.resources.getDimension(R.dimen.textsize_mid))
        myText.typeface = ResourcesCompat.getFont(myText.context, R.font.opensans_semibold)
        return myText
    }
}
