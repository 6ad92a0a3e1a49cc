// The view properties Kotlin Android Extensions would generate for layout fragment_aura_details.
package kotlinx.android.synthetic.main.fragment_aura_details

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melvero.mca.go.common.widgets.layouts.AuraLabelDetailLayout
import ec.movistar.go.R

/**
 * Each read runs findViewById again on the fragment's current view, with nothing cached;
 * requireNotNull throws IllegalArgumentException when the fragment has no view.
 */
val Fragment.recycler_actions: RecyclerView get() = requireNotNull(view).findViewById(R.id.recycler_actions)
val Fragment.detail_back: View get() = requireNotNull(view).findViewById(R.id.detail_back)
/**
 * Returns null instead of throwing when the fragment has no view.
 */
val Fragment.label: AuraLabelDetailLayout? get() = view?.findViewById(R.id.label)
