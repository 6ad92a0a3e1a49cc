// The view properties Kotlin Android Extensions would generate for layout widget_cover_l7d_aura.
package kotlinx.android.synthetic.main.widget_cover_l7d_aura.view

import android.view.View
import android.widget.ImageView
import com.melvero.mca.go.common.widgets.CommercializationIconView
import com.melvero.mca.go.common.widgets.images.networkimages.ChannelImageView
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import ec.movistar.go.R

/**
 * Each property searches the receiver and its descendants on every read, with nothing cached, so a
 * binder that reads the same view several times repeats the search; call them on the inflated
 * cover root.
 */
val View.image_commercialization_icon_cover_l7d: CommercializationIconView get() = findViewById(R.id.image_commercialization_icon_cover_l7d)
val View.shadow_cover_l7d: View get() = findViewById(R.id.shadow_cover_l7d)
val View.text_title_cover_l7d: DecoratorTextView get() = findViewById(R.id.text_title_cover_l7d)
val View.text_releasedate_cover_l7d: DecoratorTextView get() = findViewById(R.id.text_releasedate_cover_l7d)
/**
 * The declared classes are only asserted by the generic findViewById: if the layout puts a view of
 * another class at one of these ids, reading the property throws ClassCastException.
 */
val View.image_channel_cover_l7d: ChannelImageView get() = findViewById(R.id.image_channel_cover_l7d)
val View.image_cover_l7d: CoverImageView get() = findViewById(R.id.image_cover_l7d)
/**
 * Same name and id as in the widget_cover_landscape_aura package; the import decides which
 * extension is used, and both find R.id.image_cover_container in the receiver's tree.
 */
val View.image_cover_container: View get() = findViewById(R.id.image_cover_container)
val View.options_button_cover_l7d: ImageView get() = findViewById(R.id.options_button_cover_l7d)
