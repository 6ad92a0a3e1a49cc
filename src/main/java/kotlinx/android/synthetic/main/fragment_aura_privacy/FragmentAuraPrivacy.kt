// The view properties Kotlin Android Extensions would generate for layout fragment_aura_privacy.
package kotlinx.android.synthetic.main.fragment_aura_privacy

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import ec.movistar.go.R

/**
 * The lookup runs again on every read; requireNotNull turns a missing fragment view into
 * IllegalArgumentException rather than returning null.
 */
val Fragment.root_layout: View get() = requireNotNull(view).findViewById(R.id.root_layout)
/**
 * The declared type is only asserted: if the view at this id has another class, the read fails
 * with ClassCastException.
 */
val Fragment.textview_terms_link: TextView get() = requireNotNull(view).findViewById(R.id.textview_terms_link)
val Fragment.textview_privacy_message: TextView get() = requireNotNull(view).findViewById(R.id.textview_privacy_message)
val Fragment.text_terms_and_conditions: TextView get() = requireNotNull(view).findViewById(R.id.text_terms_and_conditions)
