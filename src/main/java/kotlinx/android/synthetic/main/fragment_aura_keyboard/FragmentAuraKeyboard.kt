// The view properties Kotlin Android Extensions would generate for layout fragment_aura_keyboard.
package kotlinx.android.synthetic.main.fragment_aura_keyboard

import android.support.v4.app.Fragment
import android.view.View
import android.widget.Button
import android.widget.EditText
import ec.movistar.go.R

/**
 * root_layout is also declared, with the same id, in the fragment_aura_privacy package, and the
 * import decides which one applies. Reading any of these before the fragment has a view, or after
 * it is gone, throws IllegalArgumentException.
 */
val Fragment.root_layout: View get() = requireNotNull(view).findViewById(R.id.root_layout)
val Fragment.editText: EditText get() = requireNotNull(view).findViewById(R.id.editText)
val Fragment.aura_button_confirm: Button get() = requireNotNull(view).findViewById(R.id.aura_button_confirm)
/**
 * Typed only as View, so setting its text needs a cast.
 */
val Fragment.textView_title: View get() = requireNotNull(view).findViewById(R.id.textView_title)
