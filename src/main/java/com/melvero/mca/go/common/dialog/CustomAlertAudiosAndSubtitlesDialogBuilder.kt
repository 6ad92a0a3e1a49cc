/*
 * Builds a non-cancelable alert dialog with two lists, subtitles and audios, each shown through
 * its own LanguagesAdapter. The OK button gets both adapters, so the positive listener can read
 * the current choices when it is clicked. The choices may be null, as the listener's signature
 * allows. Cancel and the cancel listener both report through the same negativeListener.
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

class CustomAlertAudiosAndSubtitlesDialogBuilder(activity: Activity,
                                                 title: String,
                                                 subTitles: List<LanguageDataRemote>,
                                                 audios: List<LanguageDataRemote>,
                                                 positiveListener: (subtitle: LanguageDataRemote?, audio: LanguageDataRemote?) -> Unit,
                                                 negativeListener: () -> Unit) : AlertDialog.Builder(activity) {

    init {
        val context: Context = activity

        setTitle(title)

        val subTitlesAdapter = LanguagesAdapter().apply { setItems(subTitles) }
        val audiosAdapter = LanguagesAdapter().apply { setItems(audios) }

        // The layout is inflated with no parent view because the dialog supplies the container
        // when setView attaches it.
        val view = activity.layoutInflater.inflate(R.layout.widget_alert_audio_and_subtitles_d2p, null).apply {
            findViewById<RecyclerView>(R.id.recyclerListSubtitles).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = subTitlesAdapter
            }

            findViewById<RecyclerView>(R.id.recyclerListAudios).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = audiosAdapter
            }
        }

        setView(view)
        // The adapters themselves are handed over, not a snapshot, so the selections read on click
        // reflect what the user picked.
        setPositiveButton(R.string.dialog_button_ok, PositiveButtonListener(positiveListener, subTitlesAdapter, audiosAdapter))
        setNegativeButton(R.string.dialog_button_cancel, NegativeButtonListener(negativeListener))
        // Back-key and outside-touch dismissal are blocked, so the cancel listener below runs only
        // if the dialog is cancelled in code.
        setCancelable(false)
        setOnCancelListener(CancelListener(negativeListener))
    }
}
