// The view properties Kotlin Android Extensions would generate for layout widget_cover_landscape_aura.
package kotlinx.android.synthetic.main.widget_cover_landscape_aura.view

import android.view.View
import android.widget.ImageView
import com.melvero.mca.go.common.widgets.CommercializationIconView
import com.melvero.mca.go.common.widgets.images.networkimages.LogoImageView
import com.melvero.mca.go.common.widgets.images.networkimages.view.CoverImageView
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import ec.movistar.go.R

/**
 * Every property repeats findViewById on the receiver each time it is read, walking its subtree,
 * so reading them in a tight loop repeats the search.
 */
val View.image_commercialization_icon_landscape: CommercializationIconView get() = findViewById(R.id.image_commercialization_icon_landscape)
val View.shadow_cover_landscape: View get() = findViewById(R.id.shadow_cover_landscape)
val View.text_title_cover_landscape: DecoratorTextView get() = findViewById(R.id.text_title_cover_landscape)
val View.text_duration_cover_landscape: DecoratorTextView get() = findViewById(R.id.text_duration_cover_landscape)
/**
 * These two declare custom view classes; a layout that places a different class at the id makes
 * the read throw ClassCastException.
 */
val View.image_cover_landscape: CoverImageView get() = findViewById(R.id.image_cover_landscape)
val View.image_logo_landscape: LogoImageView get() = findViewById(R.id.image_logo_landscape)
/**
 * Shares its name and id with the widget_cover_l7d_aura package, so a file importing both names
 * needs an alias to use either.
 */
val View.image_cover_container: View get() = findViewById(R.id.image_cover_container)
/**
 * The options button is an ImageView here; the other cover layout declares it the same way under
 * its own id.
 */
val View.options_button_landscape: ImageView get() = findViewById(R.id.options_button_landscape)
