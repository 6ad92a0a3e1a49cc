package kotlinx.android.synthetic.main.widget_aura_label_detail.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ec.movistar.go.R

// The views of layout widget_aura_label_detail, as Kotlin Android Extensions names them.

val View.aura_text_label: TextView get() = findViewById(R.id.aura_text_label)

val View.aura_image_label: ImageView get() = findViewById(R.id.aura_image_label)

val View.container_label: View get() = findViewById(R.id.container_label)
