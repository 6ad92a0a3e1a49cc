/*
 * Displays the listening, thinking and recognition text of the Aura ready screen from the shared
 * view model state. The base class inflates fragment_aura_ready. Once the view exists, the base
 * class passes the current state and each later change to handleState, which reads its views
 * through this class's own id-keyed cache. The cache is filled on demand from the fragment's view
 * and emptied in onDestroyView, so lookups only work while a view exists.
 */
package com.melvero.mca.go.aura.fragments

import org.koin.ext.getFullName
import android.support.constraint.ConstraintLayout
import android.view.View
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.aura.viewmodel.state.AuraStateReady
import com.melvero.mca.go.aura.viewmodel.state.DefaultListeningMode
import com.melvero.mca.go.aura.viewmodel.state.IdleState
import com.melvero.mca.go.aura.viewmodel.state.RecognizingState
import com.melvero.mca.go.aura.viewmodel.state.ResultRequestState
import com.melvero.mca.go.aura.viewmodel.state.ResultState
import com.melvero.mca.go.common.widgets.textsviews.DecoratorTextView
import com.melvero.mca.go.utils.applyFadeInAnimation
import com.melvero.mca.go.utils.gone
import com.melvero.mca.go.utils.invisible
import com.melvero.mca.go.utils.visible
import ec.movistar.go.R
import java.util.HashMap

class AuraReadyFragment : AuraBaseFragment() {

    /**
     * THe companion object
     */
    companion object {
        /**
         * Full class name, usable as a fixed identifier for this fragment.
         */
        val TAG = AuraReadyFragment::class.getFullName()
    }

    /**
     * HashMap of cached views
     */
    private var viewCache2: HashMap<Int, View?>? = null

    /**
     * Handle State changes
     * @param state The new state
     */
    override fun handleState(state: AuraState?) {
        // Only AuraStateReady is acted on; any other state, including a null initial value, leaves
        // the views unchanged.
        when (state) {
            is AuraStateReady -> {
                when (state.readyState) {
                    // These three ready states share the title handling, and the inner when picks
                    // the title text.
                    DefaultListeningMode, IdleState, is ResultRequestState -> {
                        // Set title
                        val titleText = getCachedView(R.id.textView_title) as DecoratorTextView
                        when (state.readyState) {
                            is ResultRequestState -> {
                                // A result request shows its message, hides the title and switches
                                // it to the thinking text; the other two modes get the listening
                                // text.
                                showResult((state.readyState as ResultRequestState).message)
                                titleText.invisible()
                                titleText.text = getString(R.string.widget_aura_thinking_title)
                            }
                            else -> titleText.text = getString(R.string.widget_aura_listening_title)
                        }
                        // Runs for all three of these states, with 2000 as the animation argument.
                        titleText.applyFadeInAnimation(2000)
                    }
                    is RecognizingState -> {
                        // Partial recognition text replaces the message while speech is still
                        // being recognised.
                        showResult((state.readyState as RecognizingState).partialResult)
                    }
                    is ResultState -> {
                        showResult((state.readyState as ResultState).result)
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    /**
     * Show result
     */
    private fun showResult(text: String) {
        // The cast throws if the view is missing, so this needs a created view.
        val resultText = getCachedView( R.id.textview_message) as DecoratorTextView
        resultText.visible()
        resultText.text = text
    }

    /**
     * Hide view
     */
    override fun onHideView() {
        val rootLayout = getCachedView( R.id.root_layout) as ConstraintLayout
        rootLayout.gone()
    }

    // Returns the fragment layout resource
    override fun getFragmentLayout(): Int = R.layout.fragment_aura_ready

    // Get cached view
    override fun getCachedView(viewId: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        // A stored null counts as a miss, so an id that was not found earlier is searched again.
        var cachedView = viewCache2!![viewId]

        if (cachedView == null) {
            // Without a view nothing is looked up or cached, and null is returned.
            getView()?.let {
                cachedView = it.findViewById(viewId)
                viewCache2!![viewId] = cachedView
            }
        }
        return cachedView
    }

    // Clear view cache
    override fun clearViewCache() {
        viewCache2?.clear()
    }

    /**
     * Destroy cache
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //Clear the view cache
        clearViewCache()
    }

}
