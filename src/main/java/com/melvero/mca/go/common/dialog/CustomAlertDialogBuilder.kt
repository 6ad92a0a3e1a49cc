/*
 * Builds a non-cancelable alert dialog that lists languages in one RecyclerView through a
 * LanguagesAdapter. OK passes that adapter to SubtitlePositiveButtonListener, so the chosen
 * language, which may be null, is read when the button is clicked. Cancel and the cancel listener
 * both call negativeListener.
 */
package com.melvero.mca.go.common.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.melvero.mca.go.data.downloads.LanguageDataRemote
import com.melvero.mca.go.utils.adapters.LanguagesAdapter
import ec.movistar.go.R

class CustomAlertDialogBuilder(activity: Activity,
                               title: String,
                               languages: List<LanguageDataRemote>,
                               positiveListener: (language: LanguageDataRemote?) -> Unit,
                               negativeListener: () -> Unit) :
        AlertDialog.Builder(activity) {

    init {
        val context: Context = activity

        setTitle(title)

        val adapter = LanguagesAdapter().apply {
            setItems(languages)
        }

        // Inflated with no parent because setView places the view inside the dialog's own
        // container.
        val view = activity.layoutInflater.inflate(R.layout.widget_alert_subtitle_d2p, null).apply {
            findViewById<RecyclerView>(R.id.recyclerList1).apply {
                layoutManager = LinearLayoutManager(context)
                // this.adapter is needed because the local val adapter shadows the RecyclerView
                // property inside apply.
                this.adapter = adapter
            }
        }

        setView(view)
        setPositiveButton(R.string.dialog_button_ok, SubtitlePositiveButtonListener(positiveListener, adapter))
        setNegativeButton(R.string.dialog_button_cancel, SubtitleNegativeButtonListener(negativeListener))
        setCancelable(false)
        setOnCancelListener(SubtitleCancelListener(negativeListener))
    }
}
