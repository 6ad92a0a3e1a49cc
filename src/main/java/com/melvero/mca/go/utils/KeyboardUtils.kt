/*
 * Hides the soft keyboard by asking InputMethodManager to close input for a view's window token.
 */
package com.melvero.mca.go.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard.
 */
object KeyboardUtils {

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        hideKeyboardFrom(activity, activity.currentFocus ?: activity.window.decorView)
    }

    @JvmStatic
    fun hideKeyboardFrom(context: Context, view: View?) {
        view ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
