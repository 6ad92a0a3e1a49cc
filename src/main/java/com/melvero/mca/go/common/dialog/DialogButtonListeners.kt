/*
 * Adapters that turn dialog button clicks and cancellation into plain lambdas. The positive
 * listeners read each adapter's selectedItem only when OK is pressed, so the values passed are
 * whatever was picked last, and may be null. The negative and cancel listeners ignore the dialog
 * and the button index and just run their lambda. The subtitle variants behave exactly like the
 * plain ones.
 */
package com.melvero.mca.go.common.dialog

import android.content.DialogInterface
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import com.melvero.mca.go.utils.adapters.LanguagesAdapter

/** OK of the audio and subtitle dialog: the language picked in each list at click time. */
class PositiveButtonListener(private val listener: (LanguageDataRemote?, LanguageDataRemote?) -> Unit,
                             private val subtitles: LanguagesAdapter,
                             private val audios: LanguagesAdapter) : DialogInterface.OnClickListener {
    /**
     * Subtitles go first and audio second, so the receiving lambda must take its parameters in
     * that order.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = listener(subtitles.selectedItem, audios.selectedItem)
}

/** OK of the single-list dialog: the language picked at click time. */
class SubtitlePositiveButtonListener(private val listener: (LanguageDataRemote?) -> Unit,
                                     private val languages: LanguagesAdapter) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = listener(languages.selectedItem)
}

class NegativeButtonListener(private val listener: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = listener()
}

class SubtitleNegativeButtonListener(private val listener: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = listener()
}

class CancelListener(private val listener: () -> Unit) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = listener()
}

class SubtitleCancelListener(private val listener: () -> Unit) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = listener()
}
