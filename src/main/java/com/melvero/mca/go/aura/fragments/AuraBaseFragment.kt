package com.melvero.mca.go.aura.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvero.mca.go.aura.viewmodel.AuraViewModel
import com.melvero.mca.go.aura.viewmodel.state.AuraState
import java.util.HashMap

/**
 * Base class for the Aura fragments
 */
abstract class AuraBaseFragment : Fragment() {

    /**
     * Handle State changes
     * @param state The new state
     */
    internal abstract fun handleState(state: AuraState?)

    // Returns the fragment layout resource
    protected abstract fun getFragmentLayout(): Int

    /**
     * attachToRoot is false because the fragment manager adds the view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        // Inflate the layout for this fragment
        inflater.inflate(getFragmentLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an activity there is no shared view model, so nothing is observed; otherwise the
        // current state is handled first, then changes.
        super.onViewCreated(view, savedInstanceState)

        //Check for Activity
        activity?.let {

            //Get the state stream
            val liveData = viewModel.state
            //Initial state
            handleState(liveData.value)

            //Subscribe to state
            liveData.observe( viewLifecycleOwner,  StateObserver(this))
        }
    }

    /**
     * HashMap of cached views
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Get cached view
    open fun getCachedView(viewId: Int) : View? {
        // Maps view ids to views and is filled lazily; null results are retried later.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![viewId]

        if (cachedView == null) {
            // Before the view is created or after it is destroyed, lookups return null.
            getView()?.let {
                cachedView = it.findViewById(viewId)
                viewCache!![viewId] = cachedView
            }
        }
        return cachedView
    }

    // The view of the fragment, which must exist
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    // Clear view cache
    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Subclasses hide their own root layout here.
     */
    abstract fun onHideView()

    /*
     * View Models
     */
    // Supplies the activity as view model store owner
    private val viewModelOwnerDefinition = SharedViewModelOwner(this)
    // Lazily resolved shared view model
    private val viewModel2 by lazy(AuraViewModelLazy(this, viewModelOwnerDefinition))
    // The view model
    val viewModel: AuraViewModel get() = viewModel2

    /**
     * Destroy cache
     */
    override fun onDestroyView() {
        // Cached views would point into the old hierarchy after the view is recreated.
        super.onDestroyView()
        //Clear the view cache
        clearViewCache()
    }
}
