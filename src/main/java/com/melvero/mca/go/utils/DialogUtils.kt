/*
 * Sets a dialog message from a string resource, turning literal \n sequences into newlines.
 */
package com.melvero.mca.go.utils

import android.app.AlertDialog
import androidx.annotation.StringRes

fun AlertDialog.Builder.setMessageUnescaped(@StringRes stringRes: Int) {
    setMessage(
            context.getString(stringRes)
                    .unescape()
    )
}
