/*
 * Sets up TextView content from layout attributes and builds styled SpannableStrings. A view can
 * take its font from FontLoader, and a text or hint given as a string resource id is looked up
 * again. Other helpers return text that is underlined or has its last three words in bold.
 */
package com.melvero.mca.go.common.device

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.widget.EditText
import android.widget.TextView

object TextViewUtils {

	private val XMLNS = "http://schemas.android.com/apk/res/android"
	private val TEXT_ATTRIBUTE = "text"
	private val HINT_ATTRIBUTE = "hint"

	@JvmStatic
	fun setDefaultFontFamily(view: TextView, context: Context, attrs: AttributeSet?) {
		val fontFamily = FontLoader.getFontFromAttributes(context, attrs)
		fontFamily?.let {
			view.typeface = fontFamily
		}
	}

	@JvmStatic
	fun getUpdatedStringFromAttributes(view: TextView, attrs: AttributeSet?) {
		attrs?.let {
			if(view is EditText) {
				// Only an EditText gets its hint looked up again. -1 is the default that comes
				// back when no resource id is found, and then the current value is kept.
				val hintResource = attrs.getAttributeResourceValue(XMLNS, HINT_ATTRIBUTE, -1);
				if (hintResource != -1) {
					view.hint = view.resources.getString(hintResource)
				}
			}
			else {
				val textResource = attrs.getAttributeResourceValue(XMLNS, TEXT_ATTRIBUTE, -1);
				if(textResource != -1) {
					view.text = view.resources.getString(textResource)
				}
			}
		}
	}

	/**
	 * return a SpannableString, formatted to underline the text,
	 * with the given String resource
	 */
	@JvmStatic
	fun getUnderlineString(context: Context?, resource: Int): SpannableString? {
		context?.let { _context ->
			if(resource < 0) {
				return null
			}
			_context.getString(resource)?.let {
                val underlinedText = SpannableString(it)
				underlinedText.setSpan(UnderlineSpan(), 0, underlinedText.length, 0)
				return  underlinedText
            }
		}
		return null
	}

	fun getUnderlineString(string: String) : SpannableString {
		val underlinedText = SpannableString(string)
		underlinedText.setSpan(UnderlineSpan(), 0, underlinedText.length, 0)
		return  underlinedText
	}

	/**
	 * return a SpannableString, formatted to show the last three words in the String in bold
 	 */
	@JvmStatic
	fun getLastThreeWordsAsBoldSpannableString(text: String?) : SpannableString {
		text?.let {
			if(it.isNotEmpty()) {
				// Each call to substringBeforeLast(" ", "") drops the last word, or gives "" when
				// no space is left. Bold starts at the length of what remains. For "Watch it on TV
				// now" this leaves "Watch it" (length 8), so " on TV now" is bold. For "a b" the
				// whole string is bold.
				val textWithoutThreeLastWords = it.substringBeforeLast(" ", "").substringBeforeLast(" ", "").substringBeforeLast(" ", "")
				val boldText = SpannableString(it)
				boldText.setSpan(StyleSpan(Typeface.BOLD), textWithoutThreeLastWords.length, boldText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				return boldText
			}
		}
		// Null or empty input gives an empty, unstyled SpannableString rather than null.
		return SpannableString("")
	}
}
