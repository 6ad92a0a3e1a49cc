/*
 * Checks two text helpers. FontLoader must turn a fontFamily attribute into the same Typeface
 * instance it returns for that weight, and TextViewUtils must bold exactly the last three words of
 * a string.
 */
package com.melvero.mca.go.common.device

import android.graphics.Typeface
import android.text.style.StyleSpan
import com.melvero.mca.go.common.widgets.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FontsAndTextsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun fontFamilyAttributeLoadsTheAppFontOfThatWeight() {
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.fontFamily, "@font/opensans_semibold").build()

        val semiBold = FontLoader.getFontFromAttributes(context, attrs)

        assertNotNull(semiBold)
        // assertSame requires the attribute path to hand back the very instance getFont gives for
        // SEMI_BOLD, not a second, equal typeface.
        assertSame(FontLoader.getFont(context, FontWeight.SEMI_BOLD), semiBold)
    }

    @Test
    fun lastThreeWordsAreBold() {
        val text = TextViewUtils.getLastThreeWordsAsBoldSpannableString("Idiomas: español inglés francés")

        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        // The span starts at the space before the third-to-last word, so that leading space is
        // bold too.
        assertEquals(" español inglés francés", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())
    }
}
