package com.melvero.mca.go.aura.fragments

import android.arch.lifecycle.ViewModelStoreOwner
import android.support.v4.app.Fragment

/**
 * Provides the fragment's activity as the shared ViewModel store owner
 */
class SharedViewModelOwner(val fragment: Fragment) : Function0<ViewModelStoreOwner> {
    /**
     * Invoke ViewModelStoreOwner
     * @return the fragment's activity
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
