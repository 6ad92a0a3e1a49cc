package com.melvero.mca.go.common.widgets.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.melvero.mca.go.data.downloads.util.setImageFromState
import ec.movistar.go.R

/**
 * A detail button in two parts: the main part plays, the second shows the download state and
 * handles the download.
 */
class DoubleButtonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val views = HashMap<Int, View?>()

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.widget_double_button, this, true)
    }

    /** A child view by id, looked up once. */
    fun findCachedViewById(id: Int): View? = views.getOrPut(id) { findViewById(id) }

    private val mainButton get() = findCachedViewById(R.id.button_double_main) as TextView

    fun setTextAndImageResource(text: String, image: Int) {
        mainButton.text = text
        mainButton.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0)
    }

    fun setMainClickListener(listener: OnClickListener) = mainButton.setOnClickListener(listener)

    fun setSecondClickListener(listener: OnClickListener) = findCachedViewById(R.id.progress_container)!!.setOnClickListener(listener)

    /** The main button of its screen is drawn as selected. */
    fun setPrimaryButton(primary: Boolean) {
        isSelected = primary
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mainButton.isEnabled = enabled
        findCachedViewById(R.id.progress_container)?.isEnabled = enabled
    }

    fun setD2PImage(state: String, downloading: Boolean) {
        (findCachedViewById(R.id.image_double_d2p) as ImageView).setImageFromState(state, R.dimen.downloads_image_small)
    }

    /** The download's progress, shown while it downloads. */
    fun setD2PProgress(state: String, downloading: Boolean, progress: Int) {
        val bar = findCachedViewById(R.id.progress_double_d2p) as ProgressBar
        bar.visibility = if (downloading) View.VISIBLE else View.GONE
        bar.progress = progress
    }
}
