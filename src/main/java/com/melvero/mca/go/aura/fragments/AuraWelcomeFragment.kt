/*
 * Shows the Aura welcome screen, fading its root layout in once the view is created and hiding it
 * on request. The base class inflates fragment_aura_welcome and subscribes to state. handleState
 * ignores every state, so the screen never changes with the view model.
 */
package com.melvero.mca.go.aura.fragments

import org.koin.ext.getFullName
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import com.melvero.mca.go.utils.applyFadeInAnimation
import com.melvero.mca.go.utils.gone
import ec.movistar.go.R
import java.util.HashMap

class AuraWelcomeFragment : AuraBaseFragment() {

    /**
     * THe companion object
     */
    companion object {
        val TAG = AuraWelcomeFragment::class.getFullName()
    }

    /**
     * HashMap of cached views
     */
    private var viewCache3: HashMap<Int, View?>? = null

    /**
     * Start animation
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call runs first, so the state subscription is set up before the animation
        // starts.
        super.onViewCreated(view, savedInstanceState)

        // Casts the cached root view; this runs after inflation, so the lookup has a view to
        // search.
        val rootLayout = getCachedView(R.id.root_layout) as ConstraintLayout
        rootLayout.applyFadeInAnimation()
    }

    /**
     * Handle State changes
     * @param state The new state
     */
    override fun handleState(state: AuraState?) {
    }

    /**
     * Hide view
     */
    override fun onHideView() {
        val rootLayout = getCachedView(R.id.root_layout) as ConstraintLayout
        rootLayout.gone()
    }

    // Returns the fragment layout resource
    override fun getFragmentLayout(): Int = R.layout.fragment_aura_welcome

    // Get cached view
    override fun getCachedView(viewId: Int) : View? {
        if (viewCache3 == null) {
            viewCache3 = HashMap()
        }
        // Ids map to views of the current view only; clearViewCache empties the map when that view
        // is destroyed.
        var cachedView = viewCache3!![viewId]

        if (cachedView == null) {
            getView()?.let {
                cachedView = it.findViewById(viewId)
                viewCache3!![viewId] = cachedView
            }
        }
        return cachedView
    }

    // Clear view cache
    override fun clearViewCache() {
        viewCache3?.clear()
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
